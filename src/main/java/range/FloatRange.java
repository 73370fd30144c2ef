/*
 * Closed float range from start to endInclusive, empty whenever start is not less than or equal to
 * endInclusive. All empty ranges compare equal and share hash -1, so equals and hashCode agree for
 * them.
 */
package range;

public final class FloatRange implements ComparableRange {
    public final float start;
    public final float endInclusive;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean lessThanOrEqual(Comparable first, Comparable second) {
        // Both arguments must be Number instances; anything else throws ClassCastException.
        return floatLessThanOrEqual(((Number) first).floatValue(), ((Number) second).floatValue());
    }

    @Override
    public Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public Float getStart() {
        return this.start;
    }

    public boolean floatLessThanOrEqual(float a, float b) {
        return a <= b;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.start);
        sb.append("..");
        sb.append(this.endInclusive);
        return sb.toString();
    }

    @Override
    public boolean isEmpty() {
        // Written as a negated comparison so that a NaN bound, which fails every comparison, makes
        // the range empty.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FloatRange)) {
            return false;
        }
        // Bounds are compared only when at least one side is non-empty; for example, 5..1 equals
        // 9..2 because both are empty.
        if (!isEmpty() || !((FloatRange) obj).isEmpty()) {
            if (this.start != ((FloatRange) obj).start || this.endInclusive != ((FloatRange) obj).endInclusive) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i;
        if (isEmpty()) {
            i = -1;
        } else {
            i = (Float.hashCode(this.start) * 31) + Float.hashCode(this.endInclusive);
        }
        return i;
    }
}
