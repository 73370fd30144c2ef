/*
 * Handles the key "itemFidelityAuthSettings" by returning a new SwitchRowView2 for the Context,
 * ignoring whatever the properties map holds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchRowView2;

import java.util.Map;

public class ItemFidelityAuthSettingsFactory extends WidgetFactory {

    public ItemFidelityAuthSettingsFactory() {
        super("itemFidelityAuthSettings");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchRowView2(context);
    }
}
