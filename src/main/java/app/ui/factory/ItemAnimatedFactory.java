/*
 * Handles the key "itemAnimated" by returning a new ItemAnimated built from the Context; create
 * never looks at properties.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.prespe.ItemAnimated;

import java.util.Map;

public class ItemAnimatedFactory extends WidgetFactory {

    public ItemAnimatedFactory() {
        super("itemAnimated");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemAnimated(context);
    }
}
