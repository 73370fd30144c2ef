/*
 * Passes "itemRadioButtonWithField" to WidgetFactory; create returns a new RadioItemView from the
 * Context, the same view type "itemRadio" produces.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.RadioItemView;

import java.util.Map;

public class ItemRadioButtonWithFieldFactory extends WidgetFactory {

    public ItemRadioButtonWithFieldFactory() {
        super("itemRadioButtonWithField");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RadioItemView(context);
    }
}
