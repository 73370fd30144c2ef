/*
 * Passes itemFlyerSubCategories up to WidgetFactory, and create returns a new ChipsListLayout3
 * constructed from the Context, disregarding the properties argument.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ChipsListLayout3;

import java.util.Map;

public class ItemFlyerSubCategoriesFactory extends WidgetFactory {

    public ItemFlyerSubCategoriesFactory() {
        super("itemFlyerSubCategories");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ChipsListLayout3(context);
    }
}
