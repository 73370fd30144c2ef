/*
 * Passes "itemSLSectionV1" to WidgetFactory; create returns a new CapitalLetterTitleLayout from
 * the Context, as "itemSharedCirclesView" does too.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CapitalLetterTitleLayout;

import java.util.Map;

public class ItemSLSectionV1Factory extends WidgetFactory {

    public ItemSLSectionV1Factory() {
        super("itemSLSectionV1");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CapitalLetterTitleLayout(context);
    }
}
