/*
 * Under the name itemGuestLogin, create returns a newly constructed GuestHeaderView for the
 * supplied Context, leaving the properties argument unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.GuestHeaderView;

import java.util.Map;

public class ItemGuestLoginFactory extends WidgetFactory {

    public ItemGuestLoginFactory() {
        super("itemGuestLogin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new GuestHeaderView(context);
    }
}
