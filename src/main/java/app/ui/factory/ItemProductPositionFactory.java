/*
 * Supplies the name itemProductPosition to the superclass constructor; create constructs a fresh
 * ProductPositionCard for the Context each time, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductPositionCard;

import java.util.Map;

public class ItemProductPositionFactory extends WidgetFactory {

    public ItemProductPositionFactory() {
        super("itemProductPosition");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductPositionCard(context);
    }
}
