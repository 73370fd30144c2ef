/*
 * Passes "itemRewardMissingPoints" to WidgetFactory; create returns a new TitleIconLayout from the
 * Context, the same type "itemSLIconText" builds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleIconLayout;

import java.util.Map;

public class ItemRewardMissingPointsFactory extends WidgetFactory {

    public ItemRewardMissingPointsFactory() {
        super("itemRewardMissingPoints");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleIconLayout(context);
    }
}
