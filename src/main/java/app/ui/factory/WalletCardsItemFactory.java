/*
 * Ties the widget key "itemWalletCards" to its view: every create call returns a new
 * ItemWalletCards for the given context.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.ItemWalletCards;

import java.util.Map;

public class WalletCardsItemFactory extends WidgetFactory {

    public WalletCardsItemFactory() {
        super("itemWalletCards");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemWalletCards(context);
    }
}
