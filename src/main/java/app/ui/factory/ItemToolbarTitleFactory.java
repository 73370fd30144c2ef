/*
 * Ties the widget key "itemToolbarTitle" to its view: every create call returns a new TitleLayout
 * for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleLayout;

import java.util.Map;

public class ItemToolbarTitleFactory extends WidgetFactory {

    public ItemToolbarTitleFactory() {
        super("itemToolbarTitle");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleLayout(context);
    }
}
