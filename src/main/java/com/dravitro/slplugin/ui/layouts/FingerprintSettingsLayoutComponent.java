/*
 * Presents a switch for turning fingerprint authorization on or off and keeps it in step with the
 * logic. The logic reports availability through authAvailable or authNotAvailable, and results
 * through fingerprintOperation. Each change made by code detaches the listener first, so it is not
 * mistaken for a user toggle. A user toggle that differs from the logic's current state either
 * opens a fingerprint dialog to enable or calls disableFingerprint directly.
 */
package com.dravitro.slplugin.ui.layouts;

import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.iviews.FingerprintSettingsViewInterface;
import com.dravitro.slplugin.ui.logic.FingerprintSettingsLogicInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.AuthorizationListener;

public class FingerprintSettingsLayoutComponent extends LayoutComponent implements FingerprintSettingsViewInterface {

    private FingerprintSettingsLogicInterface       logic;
    private AuthorizationHandler.FingerprintDialog fingerprintDialog;

    private TextView tvFingerprintEnabledHelp;
    private Switch   sFingerprintEnabled;


    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_fingerprint_settings;
    }

    @Override
    public void bindViews() {
        sFingerprintEnabled       = (Switch)   bind(R.id.s_fingerprint_enabled);
        tvFingerprintEnabledHelp  = (TextView) bind(R.id.tv_fingerprint_enabled_help);
    }

    /**
     * No listener is attached here; the switch reacts to the user only after authAvailable or
     * fingerprintOperation installs one.
     */
    @Override
    public void setupViews(DataBundle data) {}

    @SuppressWarnings("unchecked")
    @Override
    public void setLogicInterface(LogicInterface li) {
        logic = (FingerprintSettingsLogicInterface) li;
    }

    @Override
    public void authAvailable() {
        // Removing the listener first stops setChecked from firing onCheckedChanged, which would
        // otherwise start an enable or disable.
        sFingerprintEnabled.setOnCheckedChangeListener(null);
        sFingerprintEnabled.setChecked(logic.isFingerprintEnabled());
        tvFingerprintEnabledHelp.setText(R.string.fingerprint_settings_enabled_help_default);

        sFingerprintEnabled.setEnabled(true);

        sFingerprintEnabled.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void authNotAvailable(boolean userNotEnrolled) {
        // userNotEnrolled false selects the hardware-not-detected text and true the not-available
        // text; the switch itself is left as it is.
        if (!userNotEnrolled) {
            tvFingerprintEnabledHelp.setText(R.string.fingerprint_settings_enabled_help_hardware_not_detected);
        } else {
            tvFingerprintEnabledHelp.setText(R.string.fingerprint_settings_enabled_help_fingerprint_not_available);
        }
    }

    @Override
    public void fingerprintOperation(boolean isEnabling) {
        sFingerprintEnabled.setOnCheckedChangeListener(null);
        // Moves the switch to the outcome the logic reports without starting another operation.
        sFingerprintEnabled.setChecked(isEnabling);

        sFingerprintEnabled.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void closeFingerprintRequest() {
        fingerprintDialog.dismiss();
    }


    /**
     * A field initializer, so the listener exists before any method attaches it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Acts only on a real change: if fingerprint is enabled and isChecked is true nothing
            // happens, while enabled with isChecked false runs disableFingerprint.
            if (logic.isFingerprintEnabled() != isChecked) {
                if (isChecked) {
                    // The handler is set up before the dialog fetches it.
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

                        @Override
                        public void onPinError(String code) {
                            // Handled the same as a cancel.
                            logic.cancelFingerprintAuthorization();
                        }
                    });
                    fingerprintDialog.show(navigationController.getChildFragmentManager(), null);
                } else {
                    logic.disableFingerprint();
                }
            }
        }
    };
}
