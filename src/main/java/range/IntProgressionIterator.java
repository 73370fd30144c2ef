/*
 * Yields the ints from first toward last by step, with last as the final value. hasNext starts
 * false when step points away from last, for example first 5, last 1, step 1.
 */
package range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int end;
    public boolean hasNext;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasNext = z;
        // An empty iterator parks next at last, so nextInt reaches the end check and throws.
        this.next = !z ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Stopping relies on stepping landing exactly on end. For example, 1 to 7 with step 3
        // yields 1, 4, 7, then the next call sees hasNext false at 7 and throws.
        if (value == this.end) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
