/*
 * Ties the widget key "singleOtpCharV2" to its view: every create call returns a new
 * InputFieldView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.InputFieldView;

import java.util.Map;

public class SingleOtpCharV2Factory extends WidgetFactory {

    public SingleOtpCharV2Factory() {
        super("singleOtpCharV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new InputFieldView(context);
    }
}
