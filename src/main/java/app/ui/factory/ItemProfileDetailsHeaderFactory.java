/*
 * Passes the name itemProfileDetailsHeader to WidgetFactory; create builds a fresh InitialsRowView
 * from the Context each time and leaves the properties map unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.InitialsRowView;

import java.util.Map;

public class ItemProfileDetailsHeaderFactory extends WidgetFactory {

    public ItemProfileDetailsHeaderFactory() {
        super("itemProfileDetailsHeader");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new InitialsRowView(context);
    }
}
