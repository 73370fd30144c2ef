/*
 * Handles the key "itemFidatyTransactionNotifications" by returning a new SwitchRowView built from
 * the Context alone, with every entry in the properties map left unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchRowView;

import java.util.Map;

public class ItemFidelityTransactionNotificationsFactory extends WidgetFactory {

    public ItemFidelityTransactionNotificationsFactory() {
        super("itemFidatyTransactionNotifications");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchRowView(context);
    }
}
