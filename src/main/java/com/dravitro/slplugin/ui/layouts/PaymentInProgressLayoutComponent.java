/*
 * Waiting screen for a payment in progress: it binds a title and a message, takes no data, and
 * ignores any logic interface.
 */
package com.dravitro.slplugin.ui.layouts;

import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

public class PaymentInProgressLayoutComponent extends LayoutComponent {

    /**
     * Public fields; nothing in this class sets their text after binding.
     */
    public TextView tvTitle;
    public TextView tvMessage;

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_payment_in_progress;
    }

    @Override
    public void bindViews() {
        tvTitle   = (TextView) bind(R.id.tv_title);
        tvMessage = (TextView) bind(R.id.tv_message);
    }

    @Override
    public void setupViews(DataBundle data) {}

    @Override
    public void setLogicInterface(LogicInterface li) {}
}
