/*
 * Passes "itemSubTitleLargeNoMargin" to WidgetFactory; create returns a new TitleView4 from the
 * Context, the type "itemSLSectionV2" also builds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleView4;

import java.util.Map;

public class ItemSubTitleLargeNoMarginFactory extends WidgetFactory {

    public ItemSubTitleLargeNoMarginFactory() {
        super("itemSubTitleLargeNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleView4(context);
    }
}
