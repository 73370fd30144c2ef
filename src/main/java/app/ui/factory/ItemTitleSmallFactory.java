/*
 * Ties the widget key "itemTitleSmall" to its view: every create call returns a new TitleView for
 * the context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleView;

import java.util.Map;

public class ItemTitleSmallFactory extends WidgetFactory {

    public ItemTitleSmallFactory() {
        super("itemTitleSmall");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleView(context);
    }
}
