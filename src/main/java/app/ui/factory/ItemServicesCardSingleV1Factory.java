/*
 * Passes "itemServicesCardSingleV1" to WidgetFactory; create returns a new ImageTitleCard2 from
 * the Context, the type "itemSquaredImageTitle" also builds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleCard2;

import java.util.Map;

public class ItemServicesCardSingleV1Factory extends WidgetFactory {

    public ItemServicesCardSingleV1Factory() {
        super("itemServicesCardSingleV1");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleCard2(context);
    }
}
