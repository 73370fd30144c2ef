/*
 * Under the name itemPrepaidCardFooterDetails, create builds and returns a new KeyValueView for
 * the given Context, disregarding the properties map entirely.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.KeyValueView;

import java.util.Map;

public class ItemPrepaidCardFooterDetailsFactory extends WidgetFactory {

    public ItemPrepaidCardFooterDetailsFactory() {
        super("itemPrepaidCardFooterDetails");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new KeyValueView(context);
    }
}
