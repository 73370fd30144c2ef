/*
 * Passes the name itemNoReceipts up to the superclass; create makes a new
 * ImageTitleDescriptionView2 for the Context and leaves the properties argument unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleDescriptionView2;

import java.util.Map;

public class ItemNoReceiptsFactory extends WidgetFactory {

    public ItemNoReceiptsFactory() {
        super("itemNoReceipts");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleDescriptionView2(context);
    }
}
