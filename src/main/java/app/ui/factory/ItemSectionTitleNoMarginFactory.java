/*
 * Passes "itemSectionTitleNoMargin" to WidgetFactory; create returns a new TitleLabelLayout from
 * the Context and never reads properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleLabelLayout;

import java.util.Map;

public class ItemSectionTitleNoMarginFactory extends WidgetFactory {

    public ItemSectionTitleNoMarginFactory() {
        super("itemSectionTitleNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleLabelLayout(context);
    }
}
