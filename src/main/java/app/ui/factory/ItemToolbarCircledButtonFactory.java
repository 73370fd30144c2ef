/*
 * Ties the widget key "itemToolbarCircledButton" to a new ItemToolbarCircledButton per create
 * call, the same view type the "itemToolbarWithBadge" key builds.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemToolbarCircledButton;

import java.util.Map;

public class ItemToolbarCircledButtonFactory extends WidgetFactory {

    public ItemToolbarCircledButtonFactory() {
        super("itemToolbarCircledButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemToolbarCircledButton(context);
    }
}
