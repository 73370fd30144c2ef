package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

/**
 * Whether a fiscal code is valid.
 */
public class ResponseValidateSsn extends ApiResponse {
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
