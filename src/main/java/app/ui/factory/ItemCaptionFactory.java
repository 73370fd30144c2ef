/*
 * Handles the key "itemCaption" by returning a new TitleRowView built from the Context, ignoring
 * the properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleRowView;

import java.util.Map;

public class ItemCaptionFactory extends WidgetFactory {

    public ItemCaptionFactory() {
        super("itemCaption");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleRowView(context);
    }
}
