/*
 * Passes "itemSLSectionV2" to WidgetFactory; create returns a new TitleView4 built from the
 * Context, leaving properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleView4;

import java.util.Map;

public class ItemSLSectionV2Factory extends WidgetFactory {

    public ItemSLSectionV2Factory() {
        super("itemSLSectionV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleView4(context);
    }
}
