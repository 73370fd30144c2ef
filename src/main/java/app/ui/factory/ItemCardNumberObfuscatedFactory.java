/*
 * Serves its widget key by building a new CardTitleLayout, without reading the given properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CardTitleLayout;

import java.util.Map;

public class ItemCardNumberObfuscatedFactory extends WidgetFactory {

    public ItemCardNumberObfuscatedFactory() {
        super("itemCardNumberObfuscated");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        // Each call returns a fresh view, so callers never share one layout.
        return new CardTitleLayout(context);
    }
}
