/*
 * Handles the key "itemButtonLargeNoMargin" by returning a new CenteredButtonLayout for the
 * Context, with every entry of the properties map left unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CenteredButtonLayout;

import java.util.Map;

public class ItemButtonLargeNoMarginFactory extends WidgetFactory {

    public ItemButtonLargeNoMarginFactory() {
        super("itemButtonLargeNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CenteredButtonLayout(context);
    }
}
