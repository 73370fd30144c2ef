/*
 * Ties the widget key "itemTitleSmallNoMargin" to its view: every create call returns a new views2
 * TitleView2 for the context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleView2;

import java.util.Map;

public class ItemTitleSmallNoMarginFactory extends WidgetFactory {

    public ItemTitleSmallNoMarginFactory() {
        super("itemTitleSmallNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleView2(context);
    }
}
