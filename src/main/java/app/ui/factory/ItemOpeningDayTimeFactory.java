/*
 * Gives WidgetFactory the name itemOpeningDayTime, and create returns a new KeyValueView made from
 * the Context, with properties ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.KeyValueView;

import java.util.Map;

public class ItemOpeningDayTimeFactory extends WidgetFactory {

    public ItemOpeningDayTimeFactory() {
        super("itemOpeningDayTime");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new KeyValueView(context);
    }
}
