/*
 * Passes itemFlyerFilterOfferSwitch to the WidgetFactory constructor, and create builds a new
 * SwitchLayout from the Context while the properties map goes unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchLayout;

import java.util.Map;

public class ItemFlyerFilterOfferSwitchFactory extends WidgetFactory {

    public ItemFlyerFilterOfferSwitchFactory() {
        super("itemFlyerFilterOfferSwitch");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchLayout(context);
    }
}
