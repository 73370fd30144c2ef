/*
 * Names itself itemPlainButtonStoreFilter to WidgetFactory, and create constructs a fresh
 * ButtonContainer from the Context each time, with the properties argument ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonContainer;

import java.util.Map;

public class ItemPlainButtonStoreFilterFactory extends WidgetFactory {

    public ItemPlainButtonStoreFilterFactory() {
        super("itemPlainButtonStoreFilter");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonContainer(context);
    }
}
