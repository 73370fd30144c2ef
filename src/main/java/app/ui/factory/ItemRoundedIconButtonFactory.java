/*
 * Passes "itemRoundedIconButton" to WidgetFactory; create returns a new CircleIconButton built
 * from the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CircleIconButton;

import java.util.Map;

public class ItemRoundedIconButtonFactory extends WidgetFactory {

    public ItemRoundedIconButtonFactory() {
        super("itemRoundedIconButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CircleIconButton(context);
    }
}
