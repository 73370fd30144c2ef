/*
 * Names itself itemOtpEditTextV2 to WidgetFactory, and create returns a newly constructed
 * ValidatedFormView for the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.ValidatedFormView;

import java.util.Map;

public class ItemOtpEditTextV2Factory extends WidgetFactory {

    public ItemOtpEditTextV2Factory() {
        super("itemOtpEditTextV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ValidatedFormView(context);
    }
}
