/*
 * Registers the name itemJolly, and create constructs a fresh BannerCard bound to the Context,
 * leaving the properties argument unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.BannerCard;

import java.util.Map;

public class ItemJollyFactory extends WidgetFactory {

    public ItemJollyFactory() {
        super("itemJolly");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new BannerCard(context);
    }
}
