/*
 * Builds ItemCenteredImageFit widgets through the WidgetFactory base, which is given the name
 * "itemCenteredImageFit" at construction.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemCenteredImageFit;

import java.util.Map;

public class CenteredImageFitItemFactory extends WidgetFactory {

    public CenteredImageFitItemFactory() {
        super("itemCenteredImageFit");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        // The properties map is not read, so every call returns a new instance built from the
        // context alone.
        return new ItemCenteredImageFit(context);
    }
}
