/*
 * Ties the widget key "itemSubTitleMedium" to its view: every create call returns a new
 * ItemSubTitleMedium built for the given context object.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemSubTitleMedium;

import java.util.Map;

public class SubTitleMediumItemFactory extends WidgetFactory {

    public SubTitleMediumItemFactory() {
        super("itemSubTitleMedium");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemSubTitleMedium(context);
    }
}
