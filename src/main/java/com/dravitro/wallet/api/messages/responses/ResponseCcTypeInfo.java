package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.PartialCreditCard;

/**
 * The circuit of a card number: its name and picture.
 */
public class ResponseCcTypeInfo extends ApiResponse {
    private PartialCreditCard partialCreditCard;

    public PartialCreditCard getPartialCreditCard() {
        return partialCreditCard;
    }
}
