/*
 * Handles the key "itemCloseDialog" by returning a new ItemCloseDialog built from the Context,
 * with every entry in the properties map left unread.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemCloseDialog;

import java.util.Map;

public class ItemCloseDialogFactory extends WidgetFactory {

    public ItemCloseDialogFactory() {
        super("itemCloseDialog");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemCloseDialog(context);
    }
}
