/*
 * Builds the SET_DEFAULT_USER_CREDIT_CARD session request from a card id; it needs no PIN, and the
 * reply is a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

/**
 * Makes a card the default one.
 */
public class SetDefaultUserCreditCard extends ApiSessionRequest<ApiResponse> {
    /**
     * A primitive long, the same id type that VerifyEnrollment uses for cards.
     */
    private final long idCreditCard;

    public SetDefaultUserCreditCard(long idCreditCard) {
        super(RequestType.SET_DEFAULT_USER_CREDIT_CARD);
        this.idCreditCard = idCreditCard;
    }
}
