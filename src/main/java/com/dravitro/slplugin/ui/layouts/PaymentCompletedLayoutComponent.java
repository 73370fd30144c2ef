/*
 * Displays the outcome of a payment: the logic calls showTransactionSuccessful or
 * showTransactionFailed, and each sets the title, icon and message together. The retry button is
 * made visible in the failed state and pushes the pay screen again with the navigation
 * controller's data.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.payment.SlPayFragment;
import com.dravitro.slplugin.ui.iviews.PaymentCompletedViewInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

public class PaymentCompletedLayoutComponent extends LayoutComponent implements PaymentCompletedViewInterface {

    protected TextView  tvTitle;
    protected TextView  tvMessage;
    protected ImageView ivStatus;
    protected Button    btnRetry;

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_payment_completed;
    }

    @Override
    public void bindViews() {
        tvTitle  = (TextView)  bind(R.id.tv_title);
        ivStatus = (ImageView) bind(R.id.iv_status);
        tvMessage = (TextView) bind(R.id.tv_message);
        btnRetry = (Button)    bind(R.id.btn_retry);
    }

    @Override
    public void setupViews(DataBundle data) {
        // Retry reuses the controller's data, so the pay screen starts again with the same payment
        // data.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationController.push(SlPayFragment.class, navigationController.getData());
            }
        });
    }

    /**
     * No logic is needed, because the result arrives through the view interface.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setLogicInterface(LogicInterface li) {}

    @Override
    public void showTransactionSuccessful() {
        tvTitle.setText(R.string.payment_success_title);
        ivStatus.setImageResource(R.drawable.icona_ok);
        tvMessage.setText(R.string.payment_success_message);
        // GONE removes the button from the layout rather than just hiding it.
        btnRetry.setVisibility(View.GONE);
    }

    @Override
    public void showTransactionFailed() {
        tvTitle.setText(R.string.payment_failure_title);
        ivStatus.setImageResource(R.drawable.icona_ko);
        tvMessage.setText(R.string.payment_failure_message);
        btnRetry.setVisibility(View.VISIBLE);
    }
}
