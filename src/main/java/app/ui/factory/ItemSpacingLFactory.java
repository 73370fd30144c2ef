/*
 * Passes "itemSpacingL" to WidgetFactory; create returns a new SpacerView3 built from the Context,
 * with properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SpacerView3;

import java.util.Map;

public class ItemSpacingLFactory extends WidgetFactory {

    public ItemSpacingLFactory() {
        super("itemSpacingL");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SpacerView3(context);
    }
}
