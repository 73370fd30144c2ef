/*
 * Handles the key "itemCloseIcon" by returning a new ImageOnlyLayout for the Context; any
 * properties passed in go unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageOnlyLayout;

import java.util.Map;

public class ItemCloseIconFactory extends WidgetFactory {

    public ItemCloseIconFactory() {
        super("itemCloseIcon");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageOnlyLayout(context);
    }
}
