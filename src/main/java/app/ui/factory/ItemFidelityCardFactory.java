/*
 * Handles the key "itemFidatyCard", spelled as here, by returning a new ItemTextImage built from
 * the Context; properties go unused.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.prespe.ItemTextImage;

import java.util.Map;

public class ItemFidelityCardFactory extends WidgetFactory {

    public ItemFidelityCardFactory() {
        super("itemFidatyCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemTextImage(context);
    }
}
