/*
 * Handles the key "itemCheckBox" by returning a new CheckBoxItemView, the same view class built
 * for "itemConsentWithTitle"; properties are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CheckBoxItemView;

import java.util.Map;

public class ItemCheckBoxFactory extends WidgetFactory {

    public ItemCheckBoxFactory() {
        super("itemCheckBox");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CheckBoxItemView(context);
    }
}
