/*
 * Ties the widget key "itemPlainButtonWithIcon" to its view: every create call returns a new
 * ItemPlainButtonWithIcon built for the given context object.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemPlainButtonWithIcon;

import java.util.Map;

public class PlainButtonWithIconItemFactory extends WidgetFactory {

    public PlainButtonWithIconItemFactory() {
        super("itemPlainButtonWithIcon");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemPlainButtonWithIcon(context);
    }
}
