/*
 * Handles the key "itemEditTextWithAction" by returning a new ItemEditTextWithAction built from
 * the Context alone; the properties map is not consulted.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.ItemEditTextWithAction;

import java.util.Map;

public class ItemEditTextWithActionFactory extends WidgetFactory {

    public ItemEditTextWithActionFactory() {
        super("itemEditTextWithAction");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemEditTextWithAction(context);
    }
}
