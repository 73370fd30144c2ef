/*
 * Registers the name itemGenericButtonRightIcon, and create answers with a newly built
 * ThemedButton for the given Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ThemedButton;

import java.util.Map;

public class ItemGenericButtonRightIconFactory extends WidgetFactory {

    public ItemGenericButtonRightIconFactory() {
        super("itemGenericButtonRightIcon");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ThemedButton(context);
    }
}
