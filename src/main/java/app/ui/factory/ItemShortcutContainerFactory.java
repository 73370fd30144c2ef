/*
 * Passes "itemShortcutContainer" to WidgetFactory; create returns a new CardContainerView from the
 * Context, with the properties map unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CardContainerView;

import java.util.Map;

public class ItemShortcutContainerFactory extends WidgetFactory {

    public ItemShortcutContainerFactory() {
        super("itemShortcutContainer");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CardContainerView(context);
    }
}
