/*
 * Shows the fingerprint offer during activation. The yes button logs an analytics action, prepares
 * the logic's fingerprint handler and opens a FingerprintDialog whose result goes back to the
 * logic: a completed authorization enables fingerprint, and a cancel or PIN error cancels it. The
 * not-now button stores fingerprintEnabled as false in the given bundle and then either closes the
 * flow or pushes the activation-completed screen.
 */
package com.dravitro.wallet.gui.layouts;

import android.view.View;
import android.widget.Button;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.activation.ActivationCompletedFragment;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.EnableFingerprintViewInterface;
import com.dravitro.wallet.gui.logic.FingerprintLogicInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.AuthorizationListener;

public class FingerprintLayoutComponent extends LayoutComponent
        implements EnableFingerprintViewInterface {
    protected FingerprintLogicInterface logic;
    protected AuthorizationHandler.FingerprintDialog fingerprintDialog;

    private Button bNotNow;
    private Button bYes;

    @Override
    public void bindViews() {
        bNotNow = bind(R.id.b_not_now);
        bYes = bind(R.id.b_yes);
    }

    @Override
    public void setupViews(final DataBundle data) {

        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("Enable", "EATRegistrationStep3Fingerprint", "Pressed the 'enable' button");
                // setupFingerprintHandler must run before getFingerprintHandler, so that the
                // dialog receives the handler prepared for this attempt.
                logic.setupFingerprintHandler();
                fingerprintDialog = AuthorizationHandler.FingerprintDialog.newInstance(
                        logic.getFingerprintHandler(),
                        true,
                        new AuthorizationListener() {
                            @Override
                            public void onComplete(AuthorizationCode authorizationCode) {
                                logic.enableFingerprint(authorizationCode);
                            }

                            @Override
                            public void onCancel() {
                                logic.cancelFingerprintAuthorization();
                            }

                            // A PIN error is handled like a cancel; the reason string is not used.
                            @Override
                            public void onPinError(String reason) {
                                logic.cancelFingerprintAuthorization();
                            }
                        }
                );
                // The dialog belongs to the navigation controller's child fragment manager.
                fingerprintDialog.show(navigationController.getChildFragmentManager(), null);
            }
        });

        bNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.put("fingerprintEnabled", false);
                // When a credit card is available for payment, the flow closes with the bundle;
                // otherwise the activation-completed screen is pushed with the same bundle.
                if(Sparkling18.get().isCreditCardAvailableForPayment())
                    navigationController.close(data);
                else
                    navigationController.push(ActivationCompletedFragment.class, data, false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fingerprint;
    }

    @Override
    public void setLogicInterface(LogicInterface li) {
        logic = (FingerprintLogicInterface) li;
    }

    @Override
    public void closeFingerprintRequest() {
        // The yes button is the only place that assigns fingerprintDialog, so this expects that
        // button to have opened the dialog first.
        fingerprintDialog.dismiss();
    }
}
