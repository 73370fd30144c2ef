/*
 * Told when a logout ends, together with whether it succeeded.
 */
package com.dravitro.wallet.interfaces;

public interface LogoutInterface {
    void onLogoutFinished(boolean success);
}
