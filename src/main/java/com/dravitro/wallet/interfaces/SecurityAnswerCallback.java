/*
 * Told whether a security answer was accepted; an error carries only a message.
 */
package com.dravitro.wallet.interfaces;

public interface SecurityAnswerCallback {
    void onSuccess();

    void onError(String message);
}
