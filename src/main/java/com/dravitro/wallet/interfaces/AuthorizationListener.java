package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.domain.AuthorizationCode;

/**
 * Told how an authorization (PIN or fingerprint) ended.
 */
public interface AuthorizationListener {
    void onComplete(AuthorizationCode authorizationCode);

    void onCancel();

    void onPinError(String message);
}
