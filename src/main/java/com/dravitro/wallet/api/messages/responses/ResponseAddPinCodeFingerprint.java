package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

/**
 * The token that stands for the PIN once the fingerprint is enabled.
 */
public class ResponseAddPinCodeFingerprint extends ApiResponse {
    private String fingerprintToken;

    public String getFingerprintToken() {
        return fingerprintToken;
    }
}
