/*
 * Passes "itemProgressSpinner" to WidgetFactory; each create call yields a new ProgressBarView
 * from the Context and never reads the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProgressBarView;

import java.util.Map;

public class ItemProgressSpinnerFactory extends WidgetFactory {

    public ItemProgressSpinnerFactory() {
        super("itemProgressSpinner");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProgressBarView(context);
    }
}
