/*
 * Hands the WidgetFactory constructor "itemProfileStoreDefault", and create returns a new
 * SavedAddressView built only from the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SavedAddressView;

import java.util.Map;

public class ItemProfileStoreDefaultFactory extends WidgetFactory {

    public ItemProfileStoreDefaultFactory() {
        super("itemProfileStoreDefault");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SavedAddressView(context);
    }
}
