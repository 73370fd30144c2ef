/*
 * Adapts a Kotlin two-argument function to java.util.Comparator: compare hands the function and
 * both operands to ItemComparators.compareWith, which produces the int.
 */
package app.functional.thunk;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public class ComparatorAdapter implements Comparator {
    public final Function2 comparison;
    public ComparatorAdapter(Function2 comparison) { this.comparison = comparison; }
    @Override
    public int compare(Object t, Object t1) { return ItemComparators.compareWith(comparison, t, t1); }
}
