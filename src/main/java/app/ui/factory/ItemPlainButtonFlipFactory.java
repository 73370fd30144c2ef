/*
 * Supplies itemPlainButtonFlip to the superclass constructor; create answers every call with a
 * fresh ThemedButton2 for the Context and ignores properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ThemedButton2;

import java.util.Map;

public class ItemPlainButtonFlipFactory extends WidgetFactory {

    public ItemPlainButtonFlipFactory() {
        super("itemPlainButtonFlip");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ThemedButton2(context);
    }
}
