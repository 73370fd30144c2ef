/*
 * Ties the widget key "itemVoucherNotFounds", plural as written, to a new ImageTextLayout built
 * for the given context on every create call.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTextLayout;

import java.util.Map;

public class ItemVoucherNotFoundFactory extends WidgetFactory {

    public ItemVoucherNotFoundFactory() {
        super("itemVoucherNotFounds");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTextLayout(context);
    }
}
