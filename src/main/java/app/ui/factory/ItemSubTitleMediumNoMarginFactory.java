/*
 * Passes "itemSubTitleMediumNoMargin" to WidgetFactory; create returns a new TitleView3 built from
 * the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleView3;

import java.util.Map;

public class ItemSubTitleMediumNoMarginFactory extends WidgetFactory {

    public ItemSubTitleMediumNoMarginFactory() {
        super("itemSubTitleMediumNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleView3(context);
    }
}
