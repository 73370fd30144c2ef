/*
 * Passes "itemRadioButtonSMS" to WidgetFactory; create builds a new SecondaryIconLabelView from
 * the Context, ignoring whatever the properties map holds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.SecondaryIconLabelView;

import java.util.Map;

public class ItemRadioButtonSMSFactory extends WidgetFactory {

    public ItemRadioButtonSMSFactory() {
        super("itemRadioButtonSMS");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SecondaryIconLabelView(context);
    }
}
