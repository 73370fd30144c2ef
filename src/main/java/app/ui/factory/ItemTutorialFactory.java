/*
 * Ties the widget key "itemTutorial" to its view: every create call returns a new
 * ImageTitleDescriptionView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleDescriptionView;

import java.util.Map;

public class ItemTutorialFactory extends WidgetFactory {

    public ItemTutorialFactory() {
        super("itemTutorial");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleDescriptionView(context);
    }
}
