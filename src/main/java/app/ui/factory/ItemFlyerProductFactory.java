/*
 * Under the name itemFlyerProduct, create returns a newly constructed ProductItemLayout for the
 * given Context and ignores the properties argument entirely.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductItemLayout;

import java.util.Map;

public class ItemFlyerProductFactory extends WidgetFactory {

    public ItemFlyerProductFactory() {
        super("itemFlyerProduct");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductItemLayout(context);
    }
}
