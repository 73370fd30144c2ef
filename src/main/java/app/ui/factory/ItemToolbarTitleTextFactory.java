/*
 * Ties the widget key "itemToolbarTitleText" to its view: every create call returns a new
 * TitleTextView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleTextView;

import java.util.Map;

public class ItemToolbarTitleTextFactory extends WidgetFactory {

    public ItemToolbarTitleTextFactory() {
        super("itemToolbarTitleText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleTextView(context);
    }
}
