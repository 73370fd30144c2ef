/*
 * Names itself itemFlyers to the superclass; create returns a fresh FlyersListLayout for the
 * Context and leaves properties untouched.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.FlyersListLayout;

import java.util.Map;

public class ItemFlyersFactory extends WidgetFactory {

    public ItemFlyersFactory() {
        super("itemFlyers");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new FlyersListLayout(context);
    }
}
