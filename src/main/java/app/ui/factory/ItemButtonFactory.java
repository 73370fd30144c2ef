/*
 * Handles the key "itemButton" by returning a new ButtonView for the given Context, without
 * reading the properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonView;

import java.util.Map;

public class ItemButtonFactory extends WidgetFactory {

    public ItemButtonFactory() {
        super("itemButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonView(context);
    }
}
