/*
 * Sends the changes to an existing credit card as a session request with pincode validation. The
 * constructor reduces the CreditCard to the nested CreditCardJson holding its alias, id and
 * billing address, and the pincode goes to the superclass.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;

public class UpdateCreditCard extends ApiSessionPincodeValidationRequest<ApiResponse> {
	private final CreditCardJson creditCard;

     public CreditCardJson getCreditCard() {
        return creditCard;
    }

    public UpdateCreditCard(CreditCard creditCard, AuthorizationCode pincode) {
		super(RequestType.UPDATE_CREDIT_CARD, pincode);

		this.creditCard = new CreditCardJson(creditCard);
	}


    /**
     * Holds three final values taken from the card once, at construction; the billing address is
     * whatever object creditCard.getBillingAddress() returned, kept as that reference.
     */
    private static class CreditCardJson {
        private final String cardAlias;
        private final BillingAddress billingAddress;
        private final int id;


        public BillingAddress getBillingAddress() {
            return billingAddress;
        }



        public String getCardAlias() {
            return cardAlias;
        }

        public int getId() {
            return id;
        }


        /**
         * A null card throws NullPointerException on the first getter call.
         */
        private CreditCardJson(CreditCard creditCard) {
            this.cardAlias = creditCard.getAlias();
            this.id = creditCard.getId();
            this.billingAddress = creditCard.getBillingAddress();
        }


    }
}
