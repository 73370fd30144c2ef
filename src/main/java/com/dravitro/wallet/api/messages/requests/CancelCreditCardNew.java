/*
 * Session request of type CANCEL_CREDIT_CARD_NEW carrying the card id and handing the PIN to the
 * validating base class; replies map to ResponseCancelCreditCard.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;

/**
 * Deletes a card, authorized by PIN.
 */
public class CancelCreditCardNew extends ApiSessionPincodeValidationRequest<ResponseCancelCreditCard> {
    /**
     * Id of the card to cancel, fixed at construction.
     */
    private final long idCreditCard;

    public CancelCreditCardNew(long idCreditCard, AuthorizationCode pincode) {
        super(RequestType.CANCEL_CREDIT_CARD_NEW, pincode);
        this.idCreditCard = idCreditCard;
    }
}
