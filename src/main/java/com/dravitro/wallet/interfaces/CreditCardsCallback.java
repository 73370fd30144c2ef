/*
 * Receives the list of cards on success, or an error code and message on failure.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.CreditCard;

import java.util.List;

public interface CreditCardsCallback {
    void onSuccess(List<CreditCard> creditCards);

    void onError(ErrorCode errorCode, String message);
}
