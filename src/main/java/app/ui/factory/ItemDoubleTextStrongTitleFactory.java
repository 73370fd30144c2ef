/*
 * Handles the key "itemDoubleTextStrongTitle" by returning a new TitleDescriptionView for the
 * Context; create ignores every entry in the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleDescriptionView;

import java.util.Map;

public class ItemDoubleTextStrongTitleFactory extends WidgetFactory {

    public ItemDoubleTextStrongTitleFactory() {
        super("itemDoubleTextStrongTitle");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleDescriptionView(context);
    }
}
