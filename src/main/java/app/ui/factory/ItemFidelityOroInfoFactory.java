/*
 * Handles the key "itemFidatyOroInfo" by returning a new ImageTitleView3 built from the Context,
 * ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleView3;

import java.util.Map;

public class ItemFidelityOroInfoFactory extends WidgetFactory {

    public ItemFidelityOroInfoFactory() {
        super("itemFidatyOroInfo");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleView3(context);
    }
}
