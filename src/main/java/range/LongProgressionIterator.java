/*
 * Long counterpart of the int progression iterator. It yields values from first toward last by
 * step, and last is the final value returned. For example, first 10, last 4, step -3 yields 10, 7,
 * 4.
 */
package range;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongProgressionIterator extends LongIterator {
    public final long end;
    public boolean hasNext;
    public long next;
    public final long step;

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasNext = z;
        // When empty, next is set to last so nextLong throws on its first call.
        this.next = !z ? last : first;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        // Reaching end clears hasNext once and returns it; a further call with next still at end
        // throws NoSuchElementException.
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
