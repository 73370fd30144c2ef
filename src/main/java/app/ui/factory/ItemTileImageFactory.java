/*
 * Ties the widget key "itemTileImage" to its view: every create call returns a new
 * ImageOnlyCardView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageOnlyCardView;

import java.util.Map;

public class ItemTileImageFactory extends WidgetFactory {

    public ItemTileImageFactory() {
        super("itemTileImage");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageOnlyCardView(context);
    }
}
