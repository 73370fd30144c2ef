/*
 * Passes itemPrepaidCard to the superclass constructor; create returns a newly constructed
 * ImageCardView from the Context and leaves properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageCardView;

import java.util.Map;

public class ItemPrepaidCardFactory extends WidgetFactory {

    public ItemPrepaidCardFactory() {
        super("itemPrepaidCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageCardView(context);
    }
}
