/*
 * Passes "itemSingleText" to WidgetFactory; create returns a new HeaderTitleView from the Context
 * and never reads properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.HeaderTitleView;

import java.util.Map;

public class ItemSingleTextFactory extends WidgetFactory {

    public ItemSingleTextFactory() {
        super("itemSingleText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new HeaderTitleView(context);
    }
}
