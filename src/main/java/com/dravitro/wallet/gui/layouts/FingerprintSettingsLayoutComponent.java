/*
 * Shows a settings switch that turns fingerprint authorization on or off, with a help text
 * underneath. No listener is attached in setupViews. The logic calls authAvailable to sync and
 * enable the switch, or authNotAvailable to explain why fingerprint cannot be used, and it calls
 * fingerprintOperation to show the result of an enable or disable. Turning the switch on opens a
 * FingerprintDialog whose result the logic handles; turning it off disables fingerprint directly.
 */
package com.dravitro.wallet.gui.layouts;

import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.FingerprintSettingsViewInterface;
import com.dravitro.wallet.gui.logic.FingerprintSettingsLogicInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.AuthorizationListener;

public class FingerprintSettingsLayoutComponent extends LayoutComponent
        implements FingerprintSettingsViewInterface {

    private FingerprintSettingsLogicInterface logic;
    private AuthorizationHandler.FingerprintDialog fingerprintDialog;

    protected Switch sFingerprintEnabled;
    protected TextView tvFingerprintEnabledHelp;

    @Override
    public void bindViews() {
        sFingerprintEnabled = bind(R.id.s_fingerprint_enabled);
        tvFingerprintEnabledHelp = bind(R.id.tv_fingerprint_enabled_help);
    }

    @Override
    public void setupViews(final DataBundle data) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fingerprint_settings;
    }

    @Override
    public void setLogicInterface(LogicInterface li) {
        logic = (FingerprintSettingsLogicInterface) li;
    }

    @Override
    public void closeFingerprintRequest() {
        // Relies on the switch having opened the dialog, since the checked listener is the only
        // place that assigns fingerprintDialog.
        fingerprintDialog.dismiss();
    }

    @Override
    public void authAvailable() {
        // The listener is detached while the switch is set from the logic, so this programmatic
        // change does not start an enable or disable. It is attached again only after the switch
        // has been enabled.
        sFingerprintEnabled.setOnCheckedChangeListener(null);
        sFingerprintEnabled.setChecked(logic.isFingerprintEnabled());
        tvFingerprintEnabledHelp.setText(R.string.fingerprint_settings_enabled_help_default);
        sFingerprintEnabled.setEnabled(true);
        sFingerprintEnabled.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void authNotAvailable(boolean isHardwarePresent) {
        // Only the help text changes: one message when no hardware is present, another when
        // hardware exists but fingerprint is unavailable. The switch is not enabled here.
        if (!isHardwarePresent)
            tvFingerprintEnabledHelp.setText(R.string.fingerprint_settings_enabled_help_hardware_not_detected);
        else
            tvFingerprintEnabledHelp.setText(R.string.fingerprint_settings_enabled_help_fingerprint_not_available);
    }

    @Override
    public void fingerprintOperation(boolean isEnabledOperation) {
        // Shows the outcome without triggering the listener. Otherwise setting the switch back
        // after a cancel would open the dialog or disable fingerprint again.
        sFingerprintEnabled.setOnCheckedChangeListener(null);
        sFingerprintEnabled.setChecked(isEnabledOperation);
        sFingerprintEnabled.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * The one listener instance shared by authAvailable and fingerprintOperation, which attach it
     * again after each programmatic setChecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
                    // Ignores changes that already match the logic's state, for example switching
                    // on while fingerprint is already enabled.
                    if (logic.isFingerprintEnabled() == enable)
                        return;

                    if (enable) {
                        logic.setupFingerprintHandler();
                        // Enabling needs a fingerprint authorization. The handler is prepared
                        // before the dialog takes it, and the logic enables only when an
                        // AuthorizationCode arrives in onComplete.
                        fingerprintDialog =
                                AuthorizationHandler.FingerprintDialog.newInstance(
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

                                            @Override
                                            public void onPinError(String reason) {
                                                // A PIN error cancels just like a user cancel, and
                                                // the reason is not used.
                                                logic.cancelFingerprintAuthorization();
                                            }
                                        });
                        fingerprintDialog.show(navigationController.getChildFragmentManager(), null);
                        // no dismiss() here!!! Wait for callback!
                    } else {
                        // Disabling needs no authorization dialog.
                        logic.disableFingerprint();
                    }
                }
            };


}
