/*
 * Ties the widget key "itemTextField" to its view: every create call returns a new TextFieldLayout
 * for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.TextFieldLayout;

import java.util.Map;

public class ItemTextFieldFactory extends WidgetFactory {

    public ItemTextFieldFactory() {
        super("itemTextField");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TextFieldLayout(context);
    }
}
