/*
 * Handles the key "itemExtendedEditText" by returning a new ItemExtendedEditText for the Context,
 * without reading anything from the properties map.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.ItemExtendedEditText;

import java.util.Map;

public class ItemExtendedEditTextFactory extends WidgetFactory {

    public ItemExtendedEditTextFactory() {
        super("itemExtendedEditText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemExtendedEditText(context);
    }
}
