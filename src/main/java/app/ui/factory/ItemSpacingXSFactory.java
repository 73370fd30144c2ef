/*
 * Passes "itemSpacingXS" to WidgetFactory; create returns a new SmallSpacerView from the Context,
 * as "itemSpacingXXS" does.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SmallSpacerView;

import java.util.Map;

public class ItemSpacingXSFactory extends WidgetFactory {

    public ItemSpacingXSFactory() {
        super("itemSpacingXS");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SmallSpacerView(context);
    }
}
