/*
 * Handles the key "itemButtonsHorizontal" by returning a new DualButtonView from the Context; the
 * properties map is not consulted here.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.DualButtonView;

import java.util.Map;

public class ItemButtonsHorizontalFactory extends WidgetFactory {

    public ItemButtonsHorizontalFactory() {
        super("itemButtonsHorizontal");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new DualButtonView(context);
    }
}
