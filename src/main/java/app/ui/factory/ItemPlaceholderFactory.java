/*
 * Under the name itemPlaceholder, create builds and returns a fresh PriorityImageView for the
 * Context while ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PriorityImageView;

import java.util.Map;

public class ItemPlaceholderFactory extends WidgetFactory {

    public ItemPlaceholderFactory() {
        super("itemPlaceholder");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PriorityImageView(context);
    }
}
