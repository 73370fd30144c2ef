/*
 * Passes "itemSLGroupSwitch" to WidgetFactory; create returns a new SwitchLayout from the Context
 * and never reads properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchLayout;

import java.util.Map;

public class ItemSLGroupSwitchFactory extends WidgetFactory {

    public ItemSLGroupSwitchFactory() {
        super("itemSLGroupSwitch");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchLayout(context);
    }
}
