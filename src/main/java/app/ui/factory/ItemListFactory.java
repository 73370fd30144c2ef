/*
 * Registers itemList with WidgetFactory; create returns a new ListView made from the Context and
 * ignores properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ListView;

import java.util.Map;

public class ItemListFactory extends WidgetFactory {

    public ItemListFactory() {
        super("itemList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ListView(context);
    }
}
