/*
 * Handles the key "itemButtonLarge" by returning a new ButtonLinearLayout built from the Context;
 * create ignores the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonLinearLayout;

import java.util.Map;

public class ItemButtonLargeFactory extends WidgetFactory {

    public ItemButtonLargeFactory() {
        super("itemButtonLarge");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonLinearLayout(context);
    }
}
