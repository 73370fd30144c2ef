/*
 * Ties the widget key "itemSwitchWithImage" to its view: every create call returns a new
 * SwitchRowView3 for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchRowView3;

import java.util.Map;

public class ItemSwitchWithImageFactory extends WidgetFactory {

    public ItemSwitchWithImageFactory() {
        super("itemSwitchWithImage");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchRowView3(context);
    }
}
