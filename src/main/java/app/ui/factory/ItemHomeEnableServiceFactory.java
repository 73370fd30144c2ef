/*
 * Supplies itemHomeEnableService to WidgetFactory; create returns a freshly built
 * ImageTextButtonView for the Context on every call, with properties left unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTextButtonView;

import java.util.Map;

public class ItemHomeEnableServiceFactory extends WidgetFactory {

    public ItemHomeEnableServiceFactory() {
        super("itemHomeEnableService");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTextButtonView(context);
    }
}
