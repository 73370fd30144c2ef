/*
 * Told whether starting a session succeeded or failed, with no further detail.
 */
package com.dravitro.wallet.interfaces;

public interface StartSessionListener {
    void onSessionStarted();

    void onSessionFailed();
}
