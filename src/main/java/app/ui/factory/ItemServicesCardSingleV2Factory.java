/*
 * Passes "itemServicesCardSingleV2" to WidgetFactory; create returns a new ImageCardView3 built
 * from the Context, with properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageCardView3;

import java.util.Map;

public class ItemServicesCardSingleV2Factory extends WidgetFactory {

    public ItemServicesCardSingleV2Factory() {
        super("itemServicesCardSingleV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageCardView3(context);
    }
}
