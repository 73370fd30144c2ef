/*
 * Handles the key "itemChooseVoucherBanner" by returning a new VoucherBannerCard for the Context;
 * create never consults the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.VoucherBannerCard;

import java.util.Map;

public class ItemChooseVoucherBannerFactory extends WidgetFactory {

    public ItemChooseVoucherBannerFactory() {
        super("itemChooseVoucherBanner");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new VoucherBannerCard(context);
    }
}
