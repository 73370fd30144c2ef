/*
 * Told whether a card can be used, with an error code when it cannot.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface CreditCardAvailableCallback {
    void onCardAvailable();

    void onCardUnavailable(ErrorCode errorCode);
}
