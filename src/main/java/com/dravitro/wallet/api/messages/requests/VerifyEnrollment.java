package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseVerifyEnrollment;

/**
 * Starts the 3-D Secure check of a card; the reply gives the page to open.
 */
public class VerifyEnrollment extends ApiSessionRequest<ResponseVerifyEnrollment> {
    private final long idCreditCard;
    private final String cvv;
    private final String returnUrl;

    public VerifyEnrollment(long idCreditCard, String cvv, String returnUrl) {
        super(RequestType.VERIFY_ENROLLMENT);
        this.idCreditCard = idCreditCard;
        this.cvv = cvv;
        this.returnUrl = returnUrl;
    }
}
