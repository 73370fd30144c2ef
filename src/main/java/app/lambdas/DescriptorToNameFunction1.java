/*
 * Function1 with no state, shared through INSTANCE. It casts its argument to Identifier and
 * returns ScopeFilters.Companion.filterName for it. A non-null argument of another type fails with
 * ClassCastException.
 */
package app.lambdas;

import app.naming.Identifier;

import kotlin.jvm.functions.Function1;

public class DescriptorToNameFunction1
        implements Function1 {
    public static final DescriptorToNameFunction1 INSTANCE = new DescriptorToNameFunction1();

    @Override
    public Object invoke(Object name) {
        return ScopeFilters.Companion.filterName((Identifier) name);
    }
}
