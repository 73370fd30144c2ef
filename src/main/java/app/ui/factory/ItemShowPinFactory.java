/*
 * Passes "itemShowPin" to WidgetFactory; create returns a new PinInputView built from the Context,
 * with properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.PinInputView;

import java.util.Map;

public class ItemShowPinFactory extends WidgetFactory {

    public ItemShowPinFactory() {
        super("itemShowPin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PinInputView(context);
    }
}
