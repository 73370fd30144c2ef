/*
 * Passes "itemPrespeEnableInfo" to WidgetFactory; create returns a new ImageTitleDescriptionCard
 * built from the Context, with the properties map left unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleDescriptionCard;

import java.util.Map;

public class ItemQuickShopEnableInfoFactory extends WidgetFactory {

    public ItemQuickShopEnableInfoFactory() {
        super("itemPrespeEnableInfo");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleDescriptionCard(context);
    }
}
