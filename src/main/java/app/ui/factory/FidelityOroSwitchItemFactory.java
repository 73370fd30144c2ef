/*
 * Builds a new ItemFidelityOroSwitchItem for the widget key "tabChooser", using only the given
 * Context and ignoring the properties map entirely.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.ItemFidelityOroSwitchItem;

import java.util.Map;

public class FidelityOroSwitchItemFactory extends WidgetFactory {

    public FidelityOroSwitchItemFactory() {
        super("tabChooser");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemFidelityOroSwitchItem(context);
    }
}
