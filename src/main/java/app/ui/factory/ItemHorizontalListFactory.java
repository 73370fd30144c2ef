/*
 * Passes the name itemHorizontalList up to the superclass, and create builds a new
 * HorizontalContainerLayout from the Context without consulting the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.HorizontalContainerLayout;

import java.util.Map;

public class ItemHorizontalListFactory extends WidgetFactory {

    public ItemHorizontalListFactory() {
        super("itemHorizontalList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new HorizontalContainerLayout(context);
    }
}
