/*
 * Ties the widget key "itemTextHtmlSuggestion" to its view: every create call returns a new
 * CenteredLabelView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CenteredLabelView;

import java.util.Map;

public class ItemTextHtmlSuggestionFactory extends WidgetFactory {

    public ItemTextHtmlSuggestionFactory() {
        super("itemTextHtmlSuggestion");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CenteredLabelView(context);
    }
}
