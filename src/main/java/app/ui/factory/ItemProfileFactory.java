/*
 * Registers itemProfile with the superclass, and create returns a fresh PaddedImageTitleView from
 * the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PaddedImageTitleView;

import java.util.Map;

public class ItemProfileFactory extends WidgetFactory {

    public ItemProfileFactory() {
        super("itemProfile");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PaddedImageTitleView(context);
    }
}
