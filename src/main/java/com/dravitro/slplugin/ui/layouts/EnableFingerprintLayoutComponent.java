/*
 * Asks the user whether to enable fingerprint authorization after activation. Not now records
 * fingerprintEnabled as false. It then either closes the flow with that bundle, when a credit card
 * is already usable for payment, or moves on to the activation-completed screen. Yes prepares the
 * logic's fingerprint handler and opens a fingerprint dialog whose callbacks route back to the
 * logic. The logic later dismisses that dialog through closeFingerprintRequest.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.View;
import android.widget.Button;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.activation.ActivationCompletedFragment;
import com.dravitro.slplugin.ui.iviews.EnableFingerprintViewInterface;
import com.dravitro.slplugin.ui.logic.EnableFingerprintLogicInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.AuthorizationListener;

public class EnableFingerprintLayoutComponent extends LayoutComponent implements EnableFingerprintViewInterface {

    protected EnableFingerprintLogicInterface      logic;
    /**
     * Set only when Yes is tapped, and kept so closeFingerprintRequest can dismiss it.
     */
    private   AuthorizationHandler.FingerprintDialog fingerprintDialog;

    public Button bNotNow;
    public Button bYes;

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_enable_fingerprint;
    }

    @Override
    public void bindViews() {
        bNotNow = (Button) bind(R.id.b_not_now);
        bYes    = (Button) bind(R.id.b_yes);
    }

    @Override
    public void setupViews(DataBundle data) {
        bNotNow.setOnClickListener(new NotNowListener(data));
        bYes.setOnClickListener(new YesListener());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setLogicInterface(LogicInterface li) {
        logic = (EnableFingerprintLogicInterface) li;
    }

    @Override
    public void closeFingerprintRequest() {
        fingerprintDialog.dismiss();
    }


    private class NotNowListener implements View.OnClickListener {

        /**
         * Holds the bundle from setupViews so the choice is added to it and passed on.
         */
        private DataBundle data;

        NotNowListener(DataBundle data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            data.put("fingerprintEnabled", false);
            // With a usable card the flow ends and returns the data; otherwise the completed
            // screen is shown, which offers adding a card.
            if (Sparkling18.get().isCreditCardAvailableForPayment()) {
                navigationController.close(data);
            } else {
                navigationController.push(ActivationCompletedFragment.class, data, false);
            }
        }
    }


    private class YesListener implements View.OnClickListener {

        YesListener() {}

        @Override
        public void onClick(View v) {
            // setupFingerprintHandler runs before getFingerprintHandler so the dialog receives a
            // prepared handler.
            logic.setupFingerprintHandler();
            fingerprintDialog = AuthorizationHandler.FingerprintDialog.newInstance(logic.getFingerprintHandler(), true, new AuthorizationListener() {
                @Override
                public void onCancel() {
                    logic.cancelFingerprintAuthorization();
                }

                @Override
                public void onComplete(AuthorizationCode authorizationCode) {
                    logic.enableFingerprint(authorizationCode);
                }

                // A PIN error is treated the same as a cancel.
                @Override
                public void onPinError(String code) {
                    logic.cancelFingerprintAuthorization();
                }
            });
            // Shown through the navigation fragment's child fragment manager, with no tag.
            fingerprintDialog.show(navigationController.getChildFragmentManager(), null);
        }
    }
}
