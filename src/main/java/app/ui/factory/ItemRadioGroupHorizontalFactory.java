/*
 * Passes "itemRadioGroupHorizontal" to WidgetFactory; create returns a new RadioGroupContainer
 * from the Context, never consulting the properties map it receives.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.RadioGroupContainer;

import java.util.Map;

public class ItemRadioGroupHorizontalFactory extends WidgetFactory {

    public ItemRadioGroupHorizontalFactory() {
        super("itemRadioGroupHorizontal");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RadioGroupContainer(context);
    }
}
