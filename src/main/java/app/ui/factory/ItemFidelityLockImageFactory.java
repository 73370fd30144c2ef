/*
 * Handles the key "itemFidelityLockImage" by returning a new PlaceholderImageView for the Context;
 * create never consults the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PlaceholderImageView;

import java.util.Map;

public class ItemFidelityLockImageFactory extends WidgetFactory {

    public ItemFidelityLockImageFactory() {
        super("itemFidelityLockImage");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PlaceholderImageView(context);
    }
}
