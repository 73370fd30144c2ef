/*
 * Ties the widget key "title" to a new app.ui.views TitleView2, not the views2 class of that name.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.TitleView2;

import java.util.Map;

public class TitleFactory extends WidgetFactory {

    public TitleFactory() {
        super("title");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleView2(context);
    }
}
