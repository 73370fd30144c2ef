/*
 * Gives the superclass the name itemNewSearch; create builds a new SearchBarComponent from the
 * Context and never touches properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.SearchBarComponent;

import java.util.Map;

public class ItemNewSearchFactory extends WidgetFactory {

    public ItemNewSearchFactory() {
        super("itemNewSearch");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SearchBarComponent(context);
    }
}
