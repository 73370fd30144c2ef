/*
 * Gives the superclass the name itemPlafondPickerItem; create makes a new LabelView from the
 * Context on each call, leaving properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.LabelView;

import java.util.Map;

public class ItemPlafondPickerItemFactory extends WidgetFactory {

    public ItemPlafondPickerItemFactory() {
        super("itemPlafondPickerItem");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new LabelView(context);
    }
}
