/*
 * Passes "itemRewardImage" to WidgetFactory; create returns a new ProductImageView built from the
 * Context, with properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductImageView;

import java.util.Map;

public class ItemRewardImageFactory extends WidgetFactory {

    public ItemRewardImageFactory() {
        super("itemRewardImage");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductImageView(context);
    }
}
