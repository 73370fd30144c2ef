/*
 * Handles the key "itemBodyRegularNoMarginV2" by returning a new TitleLinearLayout for the
 * Context; the properties map plays no part.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleLinearLayout;

import java.util.Map;

public class ItemBodyRegularNoMarginV2Factory extends WidgetFactory {

    public ItemBodyRegularNoMarginV2Factory() {
        super("itemBodyRegularNoMarginV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleLinearLayout(context);
    }
}
