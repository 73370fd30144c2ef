/*
 * Passes "itemSLIconText" to WidgetFactory; create returns a new TitleIconLayout built from the
 * Context, properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleIconLayout;

import java.util.Map;

public class ItemSLIconTextFactory extends WidgetFactory {

    public ItemSLIconTextFactory() {
        super("itemSLIconText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleIconLayout(context);
    }
}
