/*
 * Mutable holder for a card type: its id, name, image location and the minimum and maximum number
 * of digits, filled through setters after the no-argument constructor. Nothing checks that
 * minDigits is at most maxDigits, or that any value is set at all.
 */
package com.dravitro.wallet.domain;

public class PartialCreditCard {

    private int maxDigits;
    private int minDigits;
    private String cardTypeName;
    private String imageUrl;
    private int cardTypeId;

    /**
     * Until the setters run, the ints are 0 and the strings null.
     */
    public PartialCreditCard() {}

    public int getCardTypeId() {
        return cardTypeId;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxDigits() {
        return maxDigits;
    }

    public int getMinDigits() {
        return minDigits;
    }

    public void setCardTypeId(int cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxDigits(int maxDigits) {
        this.maxDigits = maxDigits;
    }

    public void setMinDigits(int minDigits) {
        this.minDigits = minDigits;
    }
}
