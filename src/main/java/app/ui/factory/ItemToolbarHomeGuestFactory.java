/*
 * Ties the widget key "itemToolbarHomeGuest" to its view: every create call returns a new
 * GuestHeaderView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.GuestHeaderView;

import java.util.Map;

public class ItemToolbarHomeGuestFactory extends WidgetFactory {

    public ItemToolbarHomeGuestFactory() {
        super("itemToolbarHomeGuest");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new GuestHeaderView(context);
    }
}
