/*
 * Passes the name itemPlainButtonIcon to WidgetFactory, and create builds a new ThemedButton3 from
 * the Context, leaving the properties argument untouched.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ThemedButton3;

import java.util.Map;

public class ItemPlainButtonIconFactory extends WidgetFactory {

    public ItemPlainButtonIconFactory() {
        super("itemPlainButtonIcon");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ThemedButton3(context);
    }
}
