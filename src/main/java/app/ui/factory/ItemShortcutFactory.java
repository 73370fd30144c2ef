/*
 * Passes "itemShortcut" to WidgetFactory; create returns a new ImageTitleLayout from the Context
 * and ignores properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleLayout;

import java.util.Map;

public class ItemShortcutFactory extends WidgetFactory {

    public ItemShortcutFactory() {
        super("itemShortcut");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleLayout(context);
    }
}
