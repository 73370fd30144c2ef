/*
 * Ties the widget key "progressV2" to its view: every create call returns a new ProgressBarV2 for
 * the given context.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ProgressBarV2;

import java.util.Map;

public class ProgressBarV2Factory extends WidgetFactory {

    public ProgressBarV2Factory() {
        super("progressV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProgressBarV2(context);
    }
}
