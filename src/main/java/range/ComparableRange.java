/*
 * Range bounds that also report emptiness and compare two bound values.
 */
package range;

public interface ComparableRange extends RangeBounds {
    @Override
    boolean isEmpty();

    boolean lessThanOrEqual(Comparable comparable, Comparable comparable2);
}
