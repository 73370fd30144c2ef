package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

/**
 * The session the server opened; its id and type come in the message header, the key that ciphers
 * the session's payloads (hex) in the body.
 */
public class ResponseStartSession extends ApiResponse {
    private String cryptoKey;

    public String getCryptoKey() {
        return cryptoKey;
    }
}
