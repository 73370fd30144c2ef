/*
 * Stateless shared INSTANCE that casts both arguments to Item, throwing ClassCastException
 * otherwise, and returns the ItemComparators.compareItems result as an Object.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function2;
import model.Item;

public class CompareItemsFunction implements Function2 {
    public static final CompareItemsFunction INSTANCE = new CompareItemsFunction();
    @Override
    public Object invoke(Object a, Object b) { return ItemComparators.compareItems((Item) a, (Item) b); }
}
