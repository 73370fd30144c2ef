/*
 * Passes "itemRadioChooseField" to WidgetFactory; create returns a new ContactInputView built from
 * the Context, with properties left unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.ContactInputView;

import java.util.Map;

public class ItemRadioChooseFieldFactory extends WidgetFactory {

    public ItemRadioChooseFieldFactory() {
        super("itemRadioChooseField");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ContactInputView(context);
    }
}
