/*
 * Passes "itemQuantityWithDynamicFields" to WidgetFactory; create builds a QuantityStepperView
 * from the Context only, so entries in the properties map have no effect.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.QuantityStepperView;

import java.util.Map;

public class ItemQuantityWithDynamicFieldsFactory extends WidgetFactory {

    public ItemQuantityWithDynamicFieldsFactory() {
        super("itemQuantityWithDynamicFields");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new QuantityStepperView(context);
    }
}
