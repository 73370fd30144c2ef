/*
 * Handles the key "itemBottomFidatyOro", spelled as here, by returning a new ImageButtonsLayout
 * for the Context; properties are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageButtonsLayout;

import java.util.Map;

public class ItemBottomFidelityOroFactory extends WidgetFactory {

    public ItemBottomFidelityOroFactory() {
        super("itemBottomFidatyOro");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageButtonsLayout(context);
    }
}
