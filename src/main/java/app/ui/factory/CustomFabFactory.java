/*
 * Builds GalrivexCustomFloatingActionButton widgets through the WidgetFactory base, which is given
 * the name "customFab" at construction.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.GalrivexCustomFloatingActionButton;

import java.util.Map;

public class CustomFabFactory extends WidgetFactory {

    public CustomFabFactory() {
        super("customFab");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        // The properties map is not read, so every call returns a new button built from the
        // context alone.
        return new GalrivexCustomFloatingActionButton(context);
    }
}
