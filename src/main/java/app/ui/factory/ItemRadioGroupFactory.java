/*
 * Passes "itemRadioGroup" to WidgetFactory; each create call returns a new RadioGroupView built
 * from the Context, properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.RadioGroupView;

import java.util.Map;

public class ItemRadioGroupFactory extends WidgetFactory {

    public ItemRadioGroupFactory() {
        super("itemRadioGroup");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RadioGroupView(context);
    }
}
