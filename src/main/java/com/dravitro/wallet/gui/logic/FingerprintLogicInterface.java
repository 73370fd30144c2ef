/*
 * Fingerprint enrollment logic: sets up a fingerprint handler and exposes it, enables fingerprint
 * use with an authorization code, and can cancel an authorization in progress.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.framework.LogicInterface;

public interface FingerprintLogicInterface extends LogicInterface {

    void setupFingerprintHandler();

    void enableFingerprint(AuthorizationCode code);

    void cancelFingerprintAuthorization();

    FingerprintHandler getFingerprintHandler();
}
