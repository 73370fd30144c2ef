/*
 * Hands the string itemProfileFidatyDefault to the WidgetFactory constructor; create builds a new
 * ImageTitleCardView from the Context on every call and never reads properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleCardView;

import java.util.Map;

public class ItemProfileFidelityDefaultFactory extends WidgetFactory {

    public ItemProfileFidelityDefaultFactory() {
        super("itemProfileFidatyDefault");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleCardView(context);
    }
}
