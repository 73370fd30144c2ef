/*
 * Hands the name itemProductOfferCustomDoubleText to the WidgetFactory constructor, and create
 * returns a freshly built TitleDescriptionLayout for the Context on every call, with properties
 * ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleDescriptionLayout;

import java.util.Map;

public class ItemProductOfferCustomDoubleTextFactory extends WidgetFactory {

    public ItemProductOfferCustomDoubleTextFactory() {
        super("itemProductOfferCustomDoubleText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleDescriptionLayout(context);
    }
}
