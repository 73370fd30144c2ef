/*
 * Passes "itemSectionTitle" to WidgetFactory; create returns a new TitleLayout built from the
 * Context, with properties left unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleLayout;

import java.util.Map;

public class ItemSectionTitleFactory extends WidgetFactory {

    public ItemSectionTitleFactory() {
        super("itemSectionTitle");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleLayout(context);
    }
}
