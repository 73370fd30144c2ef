/*
 * Handles the key "itemFidelityOption" by returning a new TitleRadioGroupLayout for the Context;
 * any properties passed in go unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleRadioGroupLayout;

import java.util.Map;

public class ItemFidelityOptionFactory extends WidgetFactory {

    public ItemFidelityOptionFactory() {
        super("itemFidelityOption");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleRadioGroupLayout(context);
    }
}
