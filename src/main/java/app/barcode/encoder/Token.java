/*
 * Links output pieces backwards through previous, so appending builds a new token on top of an
 * unchanged chain that other states may still share; write emits the bits of one piece.
 */
package app.barcode.encoder;

import imaging.BitWriter;

public abstract class Token {
    public static final Token EMPTY = new FixedBits(null, 0, 0);

    public final Token previous;

    public Token(Token previous) {
        this.previous = previous;
    }

    public final Token appendFixed(int value, int bitCount) {
        return new FixedBits(this, value, bitCount);
    }

    public final Token appendBinary(int index, int length) {
        return new BinaryShift(this, index, length);
    }

    public final Token getPrevious() {
        return previous;
    }

    public abstract void write(BitWriter bits, byte[] data);
}
