/*
 * Session request to digitize a card, sent with RequestType.NONE. It carries an eligibility
 * receipt string, the card id and the cvv2 string, and every field can be changed through setters.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseMdesCardDigitization;

public class MdesCardDigitization extends ApiSessionRequest<ResponseMdesCardDigitization> {
    private String eligibilityReceipt;
    private long creditCardId;
    private String cvv2;

    /**
     * Values are stored as given, with no check for null or format.
     */
    public MdesCardDigitization(String eligibilityReceipt, long creditCardId, String cvv2) {
        super(RequestType.NONE);
        this.eligibilityReceipt = eligibilityReceipt;
        this.creditCardId = creditCardId;
        this.cvv2 = cvv2;
    }

    public long getCreditCardId() {
        return creditCardId;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getEligibilityReceipt() {
        return eligibilityReceipt;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setEligibilityReceipt(String eligibilityReceipt) {
        this.eligibilityReceipt = eligibilityReceipt;
    }

}
