/*
 * Pairs a card id with a validation string; the only constructor takes both values, and the
 * setters can replace either afterwards.
 */
package com.dravitro.wallet.api.messages.models;

public class CreditCardValidationDataJson {

    private int cardId;
    private String creditCardValidation;

    public CreditCardValidationDataJson(int cardId, String creditCardValidation) {
        this.cardId = cardId;
        this.creditCardValidation = creditCardValidation;
    }

    public int getCardId() {
        return cardId;
    }

    public String getCreditCardValidation() {
        return creditCardValidation;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCreditCardValidation(String creditCardValidation) {
        this.creditCardValidation = creditCardValidation;
    }
}
