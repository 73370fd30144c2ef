/*
 * Wraps a Catalog so that Catalog.loadItems(owner) runs only when invoke is called, returning its
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class LoadItemsThunk implements Function0 {
    public final Catalog owner;
    public LoadItemsThunk(Catalog owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Catalog.loadItems(owner); }
}
