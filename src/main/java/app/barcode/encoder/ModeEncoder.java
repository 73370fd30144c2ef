/*
 * Chooses, for a byte array, a low-cost mix of character modes, shifts and binary runs, then
 * returns the bits of the cheapest mix. encode scans the bytes once and keeps a set of
 * EncodingState candidates. Each byte, or each pair written as one punctuation code, extends every
 * state by all allowed transitions, and pruneStates then drops states that another one dominates.
 * CHAR_CODE and SHIFT_COST are filled once in the static block and tell which codes each mode
 * offers and which shifts exist.
 */
package app.barcode.encoder;

import imaging.BitWriter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public final class ModeEncoder {
    // Mode indices, in the order of MODE_NAMES
    static final int U = 0;
    static final int L = 1;
    static final int D = 2;
    static final int M = 3;
    static final int P = 4;

    public static final String[] MODE_NAMES = new String[] { "UPPER",
            "LOWER", "DIGIT", "MIXED", "PUNCT" };

    // (bit count << 16) | latch code, indexed [from mode][to mode]
    public static final int[][] LATCH_COST = {
        {       0, 327708, 327710, 327709, 656318 },
        {  590318,      0, 327710, 327709, 656318 },
        {  262158, 590300,      0, 590301, 932798 },
        {  327709, 327708, 656318,      0, 327710 },
        {  327711, 656380, 656382, 656381,      0 } };
    /**
     * CHAR_CODE[mode][byte] is the code of that byte in that mode, and 0 means the mode cannot
     * encode it.
     */
    public static final int[][] CHAR_CODE = new int[5][256];
    public static final int[][] SHIFT_COST = new int[6][6];

    static {
        CHAR_CODE[0][' '] = 1;

        for (int loop0 = 'A'; loop0 <= 'Z'; loop0++) {
            // Example: 'C' gets 'C' - 'A' + 2 = 4; digits and lower case follow the same pattern,
            // so '7' gets 9.
            CHAR_CODE[0][loop0] = loop0 - 'A' + 2;
        }

        CHAR_CODE[1][' '] = 1;

        for (int loop0 = 'a'; loop0 <= 'z'; loop0++) {
            CHAR_CODE[1][loop0] = loop0 - 'a' + 2;
        }

        CHAR_CODE[2][' '] = 1;

        for (int loop0 = '0'; loop0 <= '9'; loop0++) {
            CHAR_CODE[2][loop0] = loop0 - '0' + 2;
        }

        CHAR_CODE[2][','] = 12;
        CHAR_CODE[2]['.'] = 13;

        for (int loop0 = 0; loop0 < 28; loop0++) {
            // The array position is the code, so the character at index k gets code k in table 3.
            CHAR_CODE[3][new int[] { 0, ' ', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
                    12, 13, 27, 28, 29, 30, 31, '@', '\\', '^', '_', '`', '|',
                    '~', 127 }[loop0]] = loop0;
        }

        for (int loop0 = 0; loop0 < 31; loop0++) {
            final int cm = new int[] { 0, '\r', 0, 0, 0, 0, '!', '\'', '#',
                    '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.',
                    '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}' }[loop0];

            // Zero entries are skipped, so codes 2 to 5 map to no single byte; encode uses exactly
            // these codes as textOffset for two-byte pairs.
            if (cm > 0) {
                CHAR_CODE[4][cm] = loop0;
            }
        }

        // -1 marks a shift that is not allowed
        for (int[] sc : SHIFT_COST) {
            Arrays.fill(sc, -1);
        }

        // Each entry is the shift code that shiftTo writes; only these six shifts exist.
        SHIFT_COST[U][P] = 0;
        SHIFT_COST[L][P] = 0;
        SHIFT_COST[L][U] = 28;

        SHIFT_COST[M][P] = 0;
        SHIFT_COST[D][P] = 0;
        SHIFT_COST[D][U] = 15;
    }

    public final byte[] data;

    public ModeEncoder(byte[] data) {
        this.data = data;
    }

    /**
     * A candidate is dropped as soon as a kept state dominates it; otherwise the kept states it
     * dominates are removed and it is added. The result can depend on input order, and empty input
     * gives an empty collection.
     */
    public static Collection<EncodingState> pruneStates(Iterable<EncodingState> states) {
        final Collection<EncodingState> best = new LinkedList<>();
        for (EncodingState candidtate : states) {
            Iterator<EncodingState> it = best.iterator();
            boolean add = true;

            while (it.hasNext()) {
                EncodingState next = it.next();

                if (next.dominates(candidtate)) {
                    add = false;
                    break;
                }
                if (candidtate.dominates(next)) {
                    it.remove();
                }
            }

            if (add) {
                best.add(candidtate);
            }
        }
        return best;
    }

    public static void addTransitions(EncodingState state, int pos, int textOffset, Collection<EncodingState> states) {
        // Every text option starts after the open binary run has been written out, so base closes
        // that run at pos.
        final EncodingState base = state.beginBinaryShift(pos);
        states.add(base.latchTo(P, textOffset));

        if (state.getMode() != P) {
            states.add(base.shiftTo(P, textOffset));
        }

        // ". " and ", " can also be written in digit mode
        if ((textOffset == 3) || (textOffset == 4)) {
            // Example: textOffset 3 latches D with 13, the code of '.', then writes 1, the code of
            // space.
            states.add(base.latchTo(D, 16 - textOffset).latchTo(D, 1));
        }

        // or keep both bytes in the running binary shift
        if (state.getCount() > 0) {
            // Only a state already in a binary run takes the pair as two more bytes, so no new
            // shift is opened for them.
            states.add(state.addBinaryByte(pos).addBinaryByte(pos + 1));
        }
    }

    public static Collection<EncodingState> extendStates(Iterable<EncodingState> states, int pos, int textOffset) {
        final Collection<EncodingState> output = new LinkedList<>();

        for (EncodingState state : states) {
            addTransitions(state, pos, textOffset, output);
        }

        return pruneStates(output);
    }

    public BitWriter encode() {
        Collection<EncodingState> states = Collections.singletonList(EncodingState.INITIAL);

        for (int i = 0; i < data.length; i++) {
            final int j = i + 1;
            // A zero look-ahead past the end never matches the second byte of a pair.
            final byte ahead = j < data.length ? data[j] : 0;

            final int textOffset;
            // Each pair gets its punctuation code in table 4: CR LF 2, '. ' 3, ', ' 4, ': ' 5; any
            // other byte gets 0.
            switch (data[i]) {
                case 0x0d:
                    textOffset = ahead == 0x0a ? 2 : 0;
                    break;

                case ',':
                    textOffset = ahead == ' ' ? 4 : 0;
                    break;

                case '.':
                    textOffset = ahead == ' ' ? 3 : 0;
                    break;

                case ':':
                    textOffset = ahead == ' ' ? 5 : 0;
                    break;

                default:
                    textOffset = 0;
            }

            if (textOffset > 0) {
                states = extendStates(states, i, textOffset);
                // Setting i to j, together with the loop's i++, skips the pair's second byte,
                // which is already encoded.
                i = j;
            } else {
                states = stepStates(states, i);
            }
        }

        // The cheapest remaining state wins, and toBitArray writes out its pending bytes before
        // emitting the bits.
        return Collections.min(states, new Comparator<EncodingState>() {

            @Override
            public int compare(EncodingState a, EncodingState b) {
                return a.getCost() - b.getCost();
            }

        }).toBitArray(data);
    }

    public final void addCharTransitions(EncodingState state, int pos, Collection<EncodingState> states) {
        final char c = (char) (data[pos] & 0xff);
        final int ncm = CHAR_CODE[state.getMode()][c];
        final boolean sameMode = ncm > 0;
        EncodingState base = null;

        // add all five charset tables as options
        for (int mode = U; mode <= P; mode++) {
            final int code = CHAR_CODE[mode][c];

            if (code > 0) {
                if (base == null) {
                    base = state.beginBinaryShift(pos);
                }

                // latch to the table, or stay in the current one (digit is always tried)
                if (!sameMode || (mode == state.getMode()) || (mode == D)) {
                    // If the current mode already has the byte, latchTo with that same mode
                    // appends just the code.
                    states.add(base.latchTo(mode, code));
                }

                // shift only where the shift table allows it
                if (!sameMode && (SHIFT_COST[state.getMode()][mode] >= 0)) {
                    states.add(base.shiftTo(mode, code));
                }
            }
        }

        // add binary shift
        if ((state.getCount() > 0) || (CHAR_CODE[state.getMode()][c] == 0)) {
            states.add(state.addBinaryByte(pos));
        }
    }

    public final Collection<EncodingState> stepStates(Iterable<EncodingState> states, int pos) {
        final Collection<EncodingState> output = new LinkedList<>();

        for (EncodingState state : states) {
            addCharTransitions(state, pos, output);
        }

        return pruneStates(output);
    }

}
