/*
 * A Token that writes a fixed value of a given bit width; both value and width are stored as
 * shorts.
 */
package app.barcode.encoder;

import imaging.BitWriter;

public final class FixedBits extends Token {
    public final short value;
    public final short bitCount;

    public FixedBits(Token previous, int value, int bitCount) {
        super(previous);

        this.value = (short) value;
        this.bitCount = (short) bitCount;
    }

    @Override
    public void write(BitWriter bits, byte[] data) {
        bits.appendBits(value, bitCount);
    }

    @Override
    public String toString() {
        final short v = value;
        final int mask = (1 << bitCount) - 1;
        // A 1 bit above the value keeps leading zeros, and substring(1) drops it again; e.g. value
        // 5 in 5 bits prints <00101>.
        return '<'
                + Integer.toBinaryString(
                        (v & mask) | 1 << bitCount | 1 << bitCount)
                        .substring(1) + '>';
    }
}
