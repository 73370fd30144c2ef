/*
 * Registers itemProductBadge with the superclass; create constructs a new BadgeCardView from the
 * Context and never reads the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.BadgeCardView;

import java.util.Map;

public class ItemProductBadgeFactory extends WidgetFactory {

    public ItemProductBadgeFactory() {
        super("itemProductBadge");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new BadgeCardView(context);
    }
}
