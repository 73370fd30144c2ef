/*
 * Registers the name itemProductShoppingListSuggestion with WidgetFactory; create constructs a new
 * ImageTitleSubtitleView from the Context each call, never reading the properties argument.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleSubtitleView;

import java.util.Map;

public class ItemProductShoppingListSuggestionFactory extends WidgetFactory {

    public ItemProductShoppingListSuggestionFactory() {
        super("itemProductShoppingListSuggestion");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleSubtitleView(context);
    }
}
