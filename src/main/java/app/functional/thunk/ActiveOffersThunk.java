/*
 * Defers Catalog.Offers.activeOffers until invoke runs, then passes it the captured owner and
 * returns the result as Object.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class ActiveOffersThunk implements Function0 {
    public final Catalog.Offers owner;
    public ActiveOffersThunk(Catalog.Offers owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Catalog.Offers.activeOffers(owner); }
}
