/*
 * Answers a token request at once from the token given at construction: onSuccess with it when it
 * is non-null, otherwise onError with ERROR_UNRETRIEVABLE_TOKEN and no further detail.
 */
package com.dravitro.utils.security;

/**
 * Hands over a fingerprint token that is already known.
 */
public class PreloadedFingerprintTokenRequestor implements FingerprintHandler.TokenRequestor {

    private final String token;

    public PreloadedFingerprintTokenRequestor(String token) {
        this.token = token;
    }

    @Override
    public void requestToken(RequestTokenCallback requestTokenCallback) {
        if (token != null) {
            requestTokenCallback.onSuccess(token);
        } else {
            requestTokenCallback.onError(ERROR_UNRETRIEVABLE_TOKEN, null);
        }
    }
}
