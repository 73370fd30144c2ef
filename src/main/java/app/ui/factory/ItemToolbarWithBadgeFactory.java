/*
 * Ties the widget key "itemToolbarWithBadge" to a new ItemToolbarCircledButton per create call,
 * the same view type the "itemToolbarCircledButton" key builds.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemToolbarCircledButton;

import java.util.Map;

public class ItemToolbarWithBadgeFactory extends WidgetFactory {

    public ItemToolbarWithBadgeFactory() {
        super("itemToolbarWithBadge");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemToolbarCircledButton(context);
    }
}
