/*
 * Passes itemOtpEditText to the superclass constructor; create builds a fresh ItemOtpEditText from
 * the Context each time, never reading properties.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.ItemOtpEditText;

import java.util.Map;

public class ItemOtpEditTextFactory extends WidgetFactory {

    public ItemOtpEditTextFactory() {
        super("itemOtpEditText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemOtpEditText(context);
    }
}
