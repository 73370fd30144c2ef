/*
 * Names itself itemIconCentered to WidgetFactory; create answers each call with a new
 * ImageOnlyView for the Context and ignores properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageOnlyView;

import java.util.Map;

public class ItemIconCenteredFactory extends WidgetFactory {

    public ItemIconCenteredFactory() {
        super("itemIconCentered");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageOnlyView(context);
    }
}
