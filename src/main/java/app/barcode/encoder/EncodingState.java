/*
 * Holds one immutable candidate partial encoding: current mode, bit cost so far, bytes pending in
 * an open binary shift, and the newest Token of a backward chain. ModeEncoder grows states with
 * latchTo, shiftTo and addBinaryByte, prunes them with dominates, and turns the cheapest one into
 * bits with toBitArray. States never change after construction, so many of them share Token
 * prefixes.
 */
package app.barcode.encoder;

import imaging.BitWriter;

import java.util.Deque;
import java.util.LinkedList;

import static app.barcode.encoder.ModeEncoder.D;
import static app.barcode.encoder.ModeEncoder.LATCH_COST;
import static app.barcode.encoder.ModeEncoder.MODE_NAMES;
import static app.barcode.encoder.ModeEncoder.P;
import static app.barcode.encoder.ModeEncoder.SHIFT_COST;
import static app.barcode.encoder.ModeEncoder.U;

public final class EncodingState {
    // Extra bits a binary shift of the state's byte count needs
    public static int binaryShiftCost(EncodingState state) {
        // Example: 40 pending bytes cost 20 extra bits, and 5 pending bytes cost 10.
        if (state.count > 62) {
            return 21;
        }
        if (state.count > 31) {
            return 20;
        }
        if (state.count > 0) {
            return 10;
        }
        return 0;
    }

    public static final EncodingState INITIAL = new EncodingState(Token.EMPTY, U, 0, 0);

    public final int mode;
    public final int cost;
    public final int count;
    public final Token token;

    public EncodingState(Token token, int mode, int count, int cost) {
        this.token = token;
        this.mode = mode;
        this.count = count;
        this.cost = cost;
    }


    public EncodingState addBinaryByte(int pos) {
        Token token = this.token;
        int mode = this.mode;
        int bitCost = this.cost;

        // Binary bytes are added from mode U, so a state in P or D first appends its latch code
        // (low 16 bits) and pays its width (high 16 bits).
        if ((mode == P) || (mode == D)) {
            final int latch = LATCH_COST[mode][U];
            token = token.appendFixed(latch & 0xffff, (latch >> 16));
            bitCost += (latch >> 16);
            mode = U;
        }

        // Count 0 or 31 adds 18 bits, count 62 adds 9, and any other count adds 8; e.g. count 5
        // adds 8.
        bitCost += (this.count != 0) && (this.count != 31) ? ((this.count == 62) ? 9 : 8) : 18;

        final EncodingState result = new EncodingState(token, mode, this.count + 1, bitCost);

        // A run that reaches 2078 bytes is closed right after the byte at pos.
        if (result.count == 2078) {
            return result.beginBinaryShift(pos + 1);
        }

        return result;
    }

    public EncodingState beginBinaryShift(int index) {
        final int count = this.count;

        if (count == 0) {
            return this;
        }

        // The pending bytes sit just before index; e.g. count 3 at index 10 records bytes 7 to 9.
        final Token token2 = this.token.appendBinary(index - count, count);
        return new EncodingState(token2, mode, 0, this.cost);
    }

    public int getCount() {
        return count;
    }

    public int getCost() {
        return cost;
    }

    public int getMode() {
        return mode;
    }

    public boolean dominates(EncodingState other) {
        // not worse than other after latching to its mode and settling the binary shift
        final int cost = this.cost + (LATCH_COST[this.mode][other.mode] >> 16);
        final int count = this.count;
        final int ocount = other.count;

        // Fewer pending bytes can mean more shift overhead later; e.g. this count 0 against other
        // count 5 needs cost + 10 <= other.cost.
        if (count < ocount) {
            return (cost + (binaryShiftCost(other) - binaryShiftCost(this))) <= other.cost;
        }
        if ((count > ocount) && (ocount > 0)) {
            return (cost + 10) <= other.cost;
        }
        return cost <= other.cost;
    }

    /**
     * Callers pass a state whose binary shift is already closed, because count resets to 0 here;
     * the value takes 4 bits in D and 5 in any other mode.
     */
    public EncodingState latchTo(int mode, int value) {
        int bitCost = this.cost;
        Token token = this.token;
        if (mode != this.mode) {
            final int latch = LATCH_COST[this.mode][mode];
            token = token.appendFixed(latch & 0xffff, (latch >> 16));
            bitCost += (latch >> 16);
        }
        final int latch2 = mode == D ? 4 : 5;
        token = token.appendFixed(value, latch2);
        return new EncodingState(token, mode, 0, bitCost + latch2);
    }

    /**
     * A shift covers one character, so the new state keeps its own mode.
     */
    public EncodingState shiftTo(int mode, int value) {
        final Token token2 = this.token.appendFixed(SHIFT_COST[this.mode][mode],
                this.mode == D ? 4 : 5);

        return new EncodingState(
                token2.appendFixed(value, 5),
                this.mode, 0, this.cost + (this.mode == D ? 4 : 5) + 5);
    }

    public BitWriter toBitArray(byte[] data) {
        final Deque<Token> symbols = new LinkedList<>();
        // Closing the shift at data.length writes out any bytes still pending at the end of input.
        Token token = beginBinaryShift(data.length).token;

        // Tokens link newest to oldest, so each one is pushed to the front to write them in input
        // order.
        while (token != null) {
            symbols.addFirst(token);
            token = token.getPrevious();
        }

        final BitWriter bits = new BitWriter();

        for (Token symbol : symbols) {
            symbol.write(bits, data);
        }

        return bits;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", new Object[] { MODE_NAMES[this.mode], cost, count });
    }

}
