/*
 * Passes "itemRadioButtonEmail" to WidgetFactory; create returns a fresh IconLabelView from the
 * Context and does not read properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.IconLabelView;

import java.util.Map;

public class ItemRadioButtonEmailFactory extends WidgetFactory {

    public ItemRadioButtonEmailFactory() {
        super("itemRadioButtonEmail");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconLabelView(context);
    }
}
