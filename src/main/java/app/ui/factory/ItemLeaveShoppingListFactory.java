/*
 * Gives WidgetFactory the name itemLeaveShoppingList; create returns a new SingleButtonView built
 * from the Context on every call, with properties ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SingleButtonView;

import java.util.Map;

public class ItemLeaveShoppingListFactory extends WidgetFactory {

    public ItemLeaveShoppingListFactory() {
        super("itemLeaveShoppingList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SingleButtonView(context);
    }
}
