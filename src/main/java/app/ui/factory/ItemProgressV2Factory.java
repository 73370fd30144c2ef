/*
 * Passes "itemProgressV2" up to WidgetFactory; create makes a ProgressBarV2 from the Context
 * alone, leaving the properties map untouched.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ProgressBarV2;

import java.util.Map;

public class ItemProgressV2Factory extends WidgetFactory {

    public ItemProgressV2Factory() {
        super("itemProgressV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProgressBarV2(context);
    }
}
