/*
 * Handles the key "itemFAQArgument" by returning a new IconTitleView for the Context, ignoring the
 * properties map on every call.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.IconTitleView;

import java.util.Map;

public class ItemFAQArgumentFactory extends WidgetFactory {

    public ItemFAQArgumentFactory() {
        super("itemFAQArgument");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconTitleView(context);
    }
}
