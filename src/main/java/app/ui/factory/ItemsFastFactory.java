/*
 * Ties the widget key "itemsFast" to its view: every create call returns a new FastServiceLayout
 * for the context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.FastServiceLayout;

import java.util.Map;

public class ItemsFastFactory extends WidgetFactory {

    public ItemsFastFactory() {
        super("itemsFast");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new FastServiceLayout(context);
    }
}
