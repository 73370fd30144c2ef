package com.dravitro.utils.data;

/**
 * A {@link DelaySequence} creates a sequence of non negative integers
 * that uses the latters to indicates the delays.
 */
public class DelaySequence {

    /**
     * Holds only the non-negative input values, in input order. The array may have length 0.
     */
    private int[] delays;
    private boolean infinityRepeat;


    private DelaySequence(int[] delays, boolean infinityRepeat) {
        this.delays = new int[delays.length];
        this.infinityRepeat = infinityRepeat;


        // We copy only the non-negative integers.
        int i;
        // j counts the values kept and is the next write slot. For example, {5, -1, 10} becomes
        // {5, 10}.
        int j = 0;
        for (i = 0; i < delays.length; i ++) {
            if (delays[i] >= 0) {
                this.delays[j] = delays[i];
                j ++;
            }
        }

        // Trims the array to j entries, so delays.length equals the kept count. getNextDelay
        // relies on this to find the end and the last value.
        if (j < this.delays.length) {
            int[] newArray = new int[j];
            for (i = 0; i < j; i++)
                newArray[i] = this.delays[i];
            this.delays = newArray;
        }

        // When "infinityRepeat" is true, the sequence created needs to be
        // non-empty, i.e. more than zero delays are stored. If there were
        // zero delays in the original delay burst, then there were only
        // negative integers. Here we set "infinityRepeat" to false in
        // order to represent an empty delay burst (always return -1).
        if (this.infinityRepeat && this.delays.length == 0)
            this.infinityRepeat = false;
    }


    /**
     * Create a {@link DelaySequence} that repeats the last delay of the
     * specified delay burst in infinitum.
     * Note that a delay burst can be an empty sequence or a sequence of
     * negative integers only; in both cases an empty delay sequence is
     * created.
     *
     * @param delays The burst of delays. Negative integers are ignored (the
     *               integer is not copied).
     * @return The new {@link DelaySequence} with infinite repetition.
     */
    public static DelaySequence createInfinitySequence(int... delays) {
        return new DelaySequence(delays, true);
    }


    /**
     * Create a {@link DelaySequence} with the specified delays.
     * Note that a delay burst can be an empty sequence or a sequence of
     * negative integers only; in both cases an empty delay sequence is
     * created.
     *
     * @param delays The burst of delays. Negative integers are ignored (the
     *               integer is not copied).
     * @return The new {@link DelaySequence} with the specified delay burst.
     */
    public static DelaySequence createSequence(int... delays) {
        return new DelaySequence(delays, false);
    }


    /**
     * Get the next delay in the {@link DelaySequence}.
     *
     * @param pos position in the sequence
     * @return The next delay or -1 if there is no more delays (you have reach
     * the end of the sequence or the sequence has zero delays). The
     * application can treat any negative integer as "no delay", i.e. is the
     * same result -1 and {@link #hasNextDelay(int)} returns "false".
     */
    public int getNextDelay(int pos) {
        if (pos < 0)
            return -1;

        // Past the end, an infinite sequence repeats its last delay: {100, 200} at pos 5 gives
        // 200. The constructor makes sure the array is non-empty whenever infinityRepeat is true.
        if (pos >= delays.length)
            return infinityRepeat ? delays[delays.length - 1] : -1;
        return delays[pos];
    }


    /**
     * Check if the {@link DelaySequence} has next delay.
     *
     * @param pos position in the sequence
     * @return true if there is a next delay in the {@link DelaySequence},
     * false otherwise.
     */
    public boolean hasNextDelay(int pos) {
        // True exactly when getNextDelay does not return -1.
        return getNextDelay(pos) >= 0;
    }

}
