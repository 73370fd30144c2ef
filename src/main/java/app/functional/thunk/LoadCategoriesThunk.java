/*
 * Wraps a Catalog so that Catalog.loadCategories(owner) runs only when invoke is called, returning
 * its result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class LoadCategoriesThunk implements Function0 {
    public final Catalog owner;
    public LoadCategoriesThunk(Catalog owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Catalog.loadCategories(owner); }
}
