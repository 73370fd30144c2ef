/*
 * Handles the key "itemBackGroundImage", spelled as here, by returning a new FullWidthImageLayout
 * built from the Context only.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.FullWidthImageLayout;

import java.util.Map;

public class ItemBackgroundImageFactory extends WidgetFactory {

    public ItemBackgroundImageFactory() {
        super("itemBackGroundImage");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new FullWidthImageLayout(context);
    }
}
