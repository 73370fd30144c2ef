/*
 * Passes "itemSingleBanner" to WidgetFactory; create returns a new BannerLayout built from the
 * Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.BannerLayout;

import java.util.Map;

public class ItemSingleBannerFactory extends WidgetFactory {

    public ItemSingleBannerFactory() {
        super("itemSingleBanner");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new BannerLayout(context);
    }
}
