/*
 * Declares the logic for fingerprint settings: reporting whether fingerprint is enabled, preparing
 * and exposing a handler, enabling with an authorization code, cancelling authorization and
 * disabling it.
 */
package com.dravitro.slplugin.ui.logic;

import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.framework.LogicInterface;

public interface FingerprintSettingsLogicInterface extends LogicInterface {

    boolean isFingerprintEnabled();

    void setupFingerprintHandler();

    FingerprintHandler getFingerprintHandler();

    void enableFingerprint(AuthorizationCode authorizationCode);

    void cancelFingerprintAuthorization();

    void disableFingerprint();

}
