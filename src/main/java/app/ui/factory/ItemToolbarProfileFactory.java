/*
 * Ties the widget key "itemToolbarProfile" to its view: every create call returns a new
 * CapitalLetterTitleLayout built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CapitalLetterTitleLayout;

import java.util.Map;

public class ItemToolbarProfileFactory extends WidgetFactory {

    public ItemToolbarProfileFactory() {
        super("itemToolbarProfile");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CapitalLetterTitleLayout(context);
    }
}
