/*
 * Handles the key "itemConsentWithTitle" by returning a new CheckBoxItemView, the same view class
 * built for "itemCheckBox"; properties are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CheckBoxItemView;

import java.util.Map;

public class ItemConsentWithTitleFactory extends WidgetFactory {

    public ItemConsentWithTitleFactory() {
        super("itemConsentWithTitle");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CheckBoxItemView(context);
    }
}
