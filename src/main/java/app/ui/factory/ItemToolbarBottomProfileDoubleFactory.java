/*
 * Ties the widget key "itemToolbarBottomProfileDouble" to its view: every create call returns a
 * new TwoButtonLayout built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TwoButtonLayout;

import java.util.Map;

public class ItemToolbarBottomProfileDoubleFactory extends WidgetFactory {

    public ItemToolbarBottomProfileDoubleFactory() {
        super("itemToolbarBottomProfileDouble");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TwoButtonLayout(context);
    }
}
