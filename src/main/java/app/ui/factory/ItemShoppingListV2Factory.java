/*
 * Passes "itemShoppingListV2" to WidgetFactory; create returns a new EditableNameCardView built
 * from the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.EditableNameCardView;

import java.util.Map;

public class ItemShoppingListV2Factory extends WidgetFactory {

    public ItemShoppingListV2Factory() {
        super("itemShoppingListV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new EditableNameCardView(context);
    }
}
