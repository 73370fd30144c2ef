/*
 * Ties the widget key "itemVouchersInfo" to a new IconTitleView per create call, the view type
 * "itemAccountSecurity" also builds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.IconTitleView;

import java.util.Map;

public class ItemVouchersInfoFactory extends WidgetFactory {

    public ItemVouchersInfoFactory() {
        super("itemVouchersInfo");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconTitleView(context);
    }
}
