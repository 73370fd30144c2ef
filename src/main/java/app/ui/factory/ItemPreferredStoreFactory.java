/*
 * Gives WidgetFactory the name itemPreferredStore, and create makes a fresh PreferredStoreView for
 * the Context on every call, without consulting the properties argument.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PreferredStoreView;

import java.util.Map;

public class ItemPreferredStoreFactory extends WidgetFactory {

    public ItemPreferredStoreFactory() {
        super("itemPreferredStore");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PreferredStoreView(context);
    }
}
