package it.galrivex.mobile.shoppinglist.model;

import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;

import java.lang.reflect.Field;

/**
 * The shopping list's settings and texts as the server's "shoppinglist" entity gives them: each
 * property sets the ShoppingListView field of its name (unknown names are skipped).
 */
public class ShoppingListCollection {

    private final ShoppingListView view = new ShoppingListView();

    public ShoppingListView getView() {
        return view;
    }

    public void setEntity(ISirenEntity entity) {
        if (entity == null) return;
        for (ISirenProperty property : entity.getProperties()) {
            try {
                Field field = ShoppingListView.class.getField(property.getKey());
                if (field.getType() == String.class) field.set(view, property.getValue());
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // not a setting of the shopping list
            }
        }
    }
}
