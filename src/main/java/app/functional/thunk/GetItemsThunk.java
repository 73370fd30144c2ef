/*
 * Defers Catalog.Items.getItems on the captured Catalog.Items until invoke runs, then returns its
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class GetItemsThunk implements Function0 {
    public final Catalog.Items owner;
    public GetItemsThunk(Catalog.Items owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Catalog.Items.getItems(owner); }
}
