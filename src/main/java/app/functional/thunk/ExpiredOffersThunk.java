/*
 * Defers Catalog.Offers.expiredOffers until invoke runs, then passes it the captured owner and
 * returns the result as Object.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class ExpiredOffersThunk implements Function0 {
    public final Catalog.Offers owner;
    public ExpiredOffersThunk(Catalog.Offers owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Catalog.Offers.expiredOffers(owner); }
}
