/*
 * Holds a credit card id, an integer card status and a tokenUniqueReference string, each behind a
 * plain getter and setter.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseMdesCardDigitization extends ApiResponse {

    /**
     * Primitives default to 0, so an unset id or status reads as 0, not as absent; only
     * tokenUniqueReference starts null.
     */
    private long creditCardId;
    private int mdesCardStatus;
    private String tokenUniqueReference;

    public long getCreditCardId() {
        return this.creditCardId;
    }

    public int getMdesCardStatus() {
        return this.mdesCardStatus;
    }

    public String getTokenUniqueReference() {
        return this.tokenUniqueReference;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public void setMdesCardStatus(int mdesCardStatus) {
        this.mdesCardStatus = mdesCardStatus;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }
}
