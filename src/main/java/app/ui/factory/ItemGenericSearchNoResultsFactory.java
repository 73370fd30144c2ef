/*
 * Hands itemGenericSearchNoResults to WidgetFactory; create constructs a new ImageTextLayout2 from
 * the Context on every call, and the properties argument is unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTextLayout2;

import java.util.Map;

public class ItemGenericSearchNoResultsFactory extends WidgetFactory {

    public ItemGenericSearchNoResultsFactory() {
        super("itemGenericSearchNoResults");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTextLayout2(context);
    }
}
