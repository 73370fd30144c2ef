/*
 * Handles the key "itemAction" by returning a new ItemAction bound to the passed Context, leaving
 * the properties map unread.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.prespe.ItemAction;

import java.util.Map;

public class ItemActionFactory extends WidgetFactory {

    public ItemActionFactory() {
        super("itemAction");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemAction(context);
    }
}
