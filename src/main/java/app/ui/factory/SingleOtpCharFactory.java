package app.ui.factory;

import android.content.Context;

import app.ui.views.ValidatedFormView;

import java.util.Map;

public class SingleOtpCharFactory extends WidgetFactory {

    public SingleOtpCharFactory() {
        super("singleOtpChar");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ValidatedFormView(context);
    }
}
