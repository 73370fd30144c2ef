/*
 * Passes "itemSpacingS" to WidgetFactory; create returns a new SpacerView2 from the Context,
 * leaving properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SpacerView2;

import java.util.Map;

public class ItemSpacingSFactory extends WidgetFactory {

    public ItemSpacingSFactory() {
        super("itemSpacingS");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SpacerView2(context);
    }
}
