/*
 * Ties the widget key "singleOtpChar" to its view: every create call returns a new
 * ItemSingleOtpChar for the given context.
 */
package app.ui.factory;

import android.content.Context;

import views.ItemSingleOtpChar;

import java.util.Map;

public class SingleOtpCharFactory extends WidgetFactory {

    public SingleOtpCharFactory() {
        super("singleOtpChar");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemSingleOtpChar(context);
    }
}
