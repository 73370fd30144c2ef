/*
 * Hands itemPlainButtonLeftIcon to the superclass; create returns a newly made TintedButton for
 * the supplied Context on every call, never reading the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TintedButton;

import java.util.Map;

public class ItemPlainButtonLeftIconFactory extends WidgetFactory {

    public ItemPlainButtonLeftIconFactory() {
        super("itemPlainButtonLeftIcon");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TintedButton(context);
    }
}
