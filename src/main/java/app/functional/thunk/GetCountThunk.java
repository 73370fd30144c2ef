/*
 * Defers Catalog.Items.getCount on the captured Catalog.Items; invoke returns its result as an
 * Object.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class GetCountThunk implements Function0 {
    public final Catalog.Items owner;
    public GetCountThunk(Catalog.Items owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Catalog.Items.getCount(owner); }
}
