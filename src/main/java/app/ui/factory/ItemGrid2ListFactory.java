/*
 * Gives the superclass the name itemGrid2List, and create returns a new ListLayout built from the
 * Context, with properties ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ListLayout;

import java.util.Map;

public class ItemGrid2ListFactory extends WidgetFactory {

    public ItemGrid2ListFactory() {
        super("itemGrid2List");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ListLayout(context);
    }
}
