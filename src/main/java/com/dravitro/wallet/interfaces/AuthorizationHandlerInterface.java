package com.dravitro.wallet.interfaces;

/**
 * A screen that can ask the user to authorize (PIN or fingerprint).
 */
public interface AuthorizationHandlerInterface {
    void show(AuthorizationListener listener);
}
