/*
 * Handles the key "itemBodyRegularNoMargin" by returning a new TextRowView from the Context;
 * create ignores every entry in properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TextRowView;

import java.util.Map;

public class ItemBodyRegularNoMarginFactory extends WidgetFactory {

    public ItemBodyRegularNoMarginFactory() {
        super("itemBodyRegularNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TextRowView(context);
    }
}
