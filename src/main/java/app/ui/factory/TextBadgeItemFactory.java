/*
 * Ties the widget key "itemTextBadge" to its view: every create call returns a new
 * BadgeContainerView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.BadgeContainerView;

import java.util.Map;

public class TextBadgeItemFactory extends WidgetFactory {

    public TextBadgeItemFactory() {
        super("itemTextBadge");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new BadgeContainerView(context);
    }
}
