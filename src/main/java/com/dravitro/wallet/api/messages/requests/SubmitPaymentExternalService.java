/*
 * Submits payment for one transaction with one credit card, both given by id, as a session request
 * whose pincode is handed to the superclass for validation. Both ids are final and fixed at
 * construction.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class SubmitPaymentExternalService extends ApiSessionPincodeValidationRequest<ApiResponse> {
    private final long idTransaction;
    private final int idCreditCard;

    public SubmitPaymentExternalService(final AuthorizationCode pincode, final long idPayTransaction, final int idPayCreditCard) {
        super(RequestType.SUBMIT_PAYMENT_EXTERNAL_SERVICE, pincode);
        idTransaction = idPayTransaction;
        idCreditCard = idPayCreditCard;
    }


    public int getIdCreditCard() {
        return idCreditCard;
    }

    public long getIdTransaction() {
        return idTransaction;
    }

}
