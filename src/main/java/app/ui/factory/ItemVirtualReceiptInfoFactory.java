/*
 * Ties the widget key "itemVirtualReceiptInfo" to its view: every create call returns a new
 * TitleDescriptionView2 built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleDescriptionView2;

import java.util.Map;

public class ItemVirtualReceiptInfoFactory extends WidgetFactory {

    public ItemVirtualReceiptInfoFactory() {
        super("itemVirtualReceiptInfo");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleDescriptionView2(context);
    }
}
