/*
 * Ties the widget key "viewGroupTest" to its view: every create call returns a new
 * GuidelinesLayout for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.GuidelinesLayout;

import java.util.Map;

public class ViewGroupTestFactory extends WidgetFactory {

    public ViewGroupTestFactory() {
        super("viewGroupTest");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new GuidelinesLayout(context);
    }
}
