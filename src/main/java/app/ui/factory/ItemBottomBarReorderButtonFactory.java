/*
 * Handles the key "itemBottomBarReorderButton" by returning a new ClickableButtonView built from
 * the Context alone, ignoring every entry in the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ClickableButtonView;

import java.util.Map;

public class ItemBottomBarReorderButtonFactory extends WidgetFactory {

    public ItemBottomBarReorderButtonFactory() {
        super("itemBottomBarReorderButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ClickableButtonView(context);
    }
}
