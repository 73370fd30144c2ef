/*
 * Hands itemImageFill to the superclass constructor, and create returns a newly built ImageLayout3
 * from the Context, never reading properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageLayout3;

import java.util.Map;

public class ItemImageFillFactory extends WidgetFactory {

    public ItemImageFillFactory() {
        super("itemImageFill");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageLayout3(context);
    }
}
