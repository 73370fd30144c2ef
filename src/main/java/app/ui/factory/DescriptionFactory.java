/*
 * Builds DescriptionView widgets through the WidgetFactory base, which is given the name
 * "description" at construction.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.DescriptionView;

import java.util.Map;

public class DescriptionFactory extends WidgetFactory {

    public DescriptionFactory() {
        super("description");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        // Null goes in as the second constructor argument, and the properties map is not read.
        return new DescriptionView(context, null);
    }
}
