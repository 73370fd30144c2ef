/*
 * Passes "itemSimpleSwitch" to WidgetFactory; create returns a new SwitchSettingView from the
 * Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchSettingView;

import java.util.Map;

public class ItemSimpleSwitchFactory extends WidgetFactory {

    public ItemSimpleSwitchFactory() {
        super("itemSimpleSwitch");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchSettingView(context);
    }
}
