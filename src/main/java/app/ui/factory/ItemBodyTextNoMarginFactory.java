/*
 * Handles the key "itemBodyTextNoMargin" by returning a new TitleTextView for the Context; any
 * properties passed in are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleTextView;

import java.util.Map;

public class ItemBodyTextNoMarginFactory extends WidgetFactory {

    public ItemBodyTextNoMarginFactory() {
        super("itemBodyTextNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleTextView(context);
    }
}
