/*
 * Builds CustomCheckbox widgets through the WidgetFactory base, which is given the name "checkbox"
 * at construction.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.CustomCheckbox;

import java.util.Map;

public class CheckboxFactory extends WidgetFactory {

    public CheckboxFactory() {
        super("checkbox");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        // The properties map is not read, so each call yields a new checkbox.
        return new CustomCheckbox(context);
    }
}
