/*
 * Passes "itemRadio" to WidgetFactory; create returns a new RadioItemView from the Context and
 * ignores the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.RadioItemView;

import java.util.Map;

public class ItemRadioFactory extends WidgetFactory {

    public ItemRadioFactory() {
        super("itemRadio");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RadioItemView(context);
    }
}
