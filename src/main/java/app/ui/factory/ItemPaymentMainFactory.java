/*
 * Registers itemPaymentMain with WidgetFactory, and create returns a freshly built CardItemView2
 * for the given Context, disregarding properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CardItemView2;

import java.util.Map;

public class ItemPaymentMainFactory extends WidgetFactory {

    public ItemPaymentMainFactory() {
        super("itemPaymentMain");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CardItemView2(context);
    }
}
