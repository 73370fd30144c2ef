/*
 * Passes "itemSpacingM" to WidgetFactory; create returns a new SpacerView from the Context,
 * ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SpacerView;

import java.util.Map;

public class ItemSpacingMFactory extends WidgetFactory {

    public ItemSpacingMFactory() {
        super("itemSpacingM");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SpacerView(context);
    }
}
