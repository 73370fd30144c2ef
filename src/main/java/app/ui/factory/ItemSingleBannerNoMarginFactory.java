/*
 * Passes "itemSingleBannerNoMargin" to WidgetFactory; create returns a new CompactBannerLayout
 * from the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CompactBannerLayout;

import java.util.Map;

public class ItemSingleBannerNoMarginFactory extends WidgetFactory {

    public ItemSingleBannerNoMarginFactory() {
        super("itemSingleBannerNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CompactBannerLayout(context);
    }
}
