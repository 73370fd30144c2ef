/*
 * Builds the UPDATE_USER_CONSENT session request around a UserConsentJson; unlike the update
 * requests that pass a PIN, it needs none, and its reply is typed as ResponseUserDetails.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserConsentJson;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;

/**
 * Stores the user's consents.
 */
public class UpdateUserConsent extends ApiSessionRequest<ResponseUserDetails> {
    /**
     * Stored as passed; a null value is not rejected.
     */
    private final UserConsentJson userConsent;

    public UpdateUserConsent(UserConsentJson userConsent) {
        super(RequestType.UPDATE_USER_CONSENT);
        this.userConsent = userConsent;
    }
}
