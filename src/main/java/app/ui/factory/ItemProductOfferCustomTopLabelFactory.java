/*
 * Names itself itemProductOfferCustomTopLabel to WidgetFactory, and create returns a newly
 * constructed TopLabelImageView bound to the Context, without reading the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TopLabelImageView;

import java.util.Map;

public class ItemProductOfferCustomTopLabelFactory extends WidgetFactory {

    public ItemProductOfferCustomTopLabelFactory() {
        super("itemProductOfferCustomTopLabel");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TopLabelImageView(context);
    }
}
