/*
 * Passes itemGrid3List to WidgetFactory; create builds a fresh ListConstraintView from the Context
 * each time and never reads the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ListConstraintView;

import java.util.Map;

public class ItemGrid3ListFactory extends WidgetFactory {

    public ItemGrid3ListFactory() {
        super("itemGrid3List");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ListConstraintView(context);
    }
}
