/*
 * Registers itemOnboarding with the WidgetFactory constructor, and create constructs a fresh
 * ImageTextLayout for the Context without reading properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTextLayout;

import java.util.Map;

public class ItemOnboardingFactory extends WidgetFactory {

    public ItemOnboardingFactory() {
        super("itemOnboarding");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTextLayout(context);
    }
}
