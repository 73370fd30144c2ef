package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

/**
 * Whether a card number typed on the secure keypad is valid.
 */
public class ResponseCheckCcValidity extends ApiResponse {
    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}
