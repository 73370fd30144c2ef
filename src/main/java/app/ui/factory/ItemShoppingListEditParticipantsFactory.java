/*
 * Passes "itemShoppingListEditPartecipants" to WidgetFactory; create returns a new SharedUsersView
 * built from the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SharedUsersView;

import java.util.Map;

public class ItemShoppingListEditParticipantsFactory extends WidgetFactory {

    public ItemShoppingListEditParticipantsFactory() {
        super("itemShoppingListEditPartecipants");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SharedUsersView(context);
    }
}
