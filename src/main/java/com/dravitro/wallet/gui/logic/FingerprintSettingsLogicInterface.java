/*
 * Fingerprint settings logic: reports whether fingerprint use is enabled, sets up and exposes a
 * handler, enables it with an authorization code, disables it, and cancels an authorization in
 * progress.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.framework.LogicInterface;

public interface FingerprintSettingsLogicInterface extends LogicInterface {

    boolean isFingerprintEnabled();

    void setupFingerprintHandler();

    void enableFingerprint(AuthorizationCode code);

    void disableFingerprint();

    void cancelFingerprintAuthorization();

    FingerprintHandler getFingerprintHandler();
}
