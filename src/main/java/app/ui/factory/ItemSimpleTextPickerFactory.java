/*
 * Passes "itemSimpleTextPicker" to WidgetFactory; create returns a new TextRowView from the
 * Context, leaving properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TextRowView;

import java.util.Map;

public class ItemSimpleTextPickerFactory extends WidgetFactory {

    public ItemSimpleTextPickerFactory() {
        super("itemSimpleTextPicker");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TextRowView(context);
    }
}
