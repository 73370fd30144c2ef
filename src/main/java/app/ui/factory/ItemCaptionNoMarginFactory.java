/*
 * Handles the key "itemCaptionNoMargin" by returning a new TitledLinearLayout for the Context;
 * create never reads the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitledLinearLayout;

import java.util.Map;

public class ItemCaptionNoMarginFactory extends WidgetFactory {

    public ItemCaptionNoMarginFactory() {
        super("itemCaptionNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitledLinearLayout(context);
    }
}
