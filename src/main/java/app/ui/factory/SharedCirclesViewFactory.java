/*
 * Ties the widget key "sharedCirclesView" to its view: every create call returns a new
 * ShoppingListCardView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ShoppingListCardView;

import java.util.Map;

public class SharedCirclesViewFactory extends WidgetFactory {

    public SharedCirclesViewFactory() {
        super("sharedCirclesView");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ShoppingListCardView(context);
    }
}
