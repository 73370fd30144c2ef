/*
 * Response message for a credit card update, extending ApiResponse with two nested payloads: a
 * card record and a validation record that holds a single string. Both payload types are
 * non-static private inner classes with plain getters and setters. Every payload instance is
 * therefore tied to an enclosing ResponseUpdateCreditCard, and no code outside this class can name
 * their types.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.BillingAddress;

public class ResponseUpdateCreditCard extends ApiResponse {
    /**
     * Card record returned with the response; it stays null until setCreditCard is called.
     */
    private CreditCardJson creditCard;
    /**
     * Validation payload, null until set; like the card record, it does no checking of its own.
     */
    private CardValidationJson creditCardValidation;

    public CreditCardJson getCreditCard() {
        return this.creditCard;
    }

    public CardValidationJson getCreditCardValidation() {
        return this.creditCardValidation;
    }

    public void setCreditCard(CreditCardJson value) {
        this.creditCard = value;
    }

    public void setCreditCardValidation(CardValidationJson value) {
        this.creditCardValidation = value;
    }
    /**
     * Wraps one string in data and holds no other state.
     */
    private class CardValidationJson {
        private String data;

        public String getData() {
            return this.data;
        }

        public void setData(String value) {
            this.data = value;
        }
    }

    /**
     * Flat card record. Its int and boolean fields default to 0 and false when never set, so a
     * zero id or cardType cannot be told apart from an absent value.
     */
    private class CreditCardJson {
        private BillingAddress billingAddress;
        private String cardAlias;
        private String cardExpirationDate;
        private String cardHolder;
        private String cardNumber;
        private int cardType;
        private int cardTypeId;
        private String cardTypeName;
        private int id;
        private String imageUrl;
        private boolean isDefault;
        /**
         * Boxed, unlike isDefault, so it can stay null to mean the value was never set; callers
         * must check for null before unboxing.
         */
        private Boolean isVerified;

        public BillingAddress getBillingAddress() {
            return this.billingAddress;
        }

        public String getCardAlias() {
            return this.cardAlias;
        }

        public String getCardExpirationDate() {
            return this.cardExpirationDate;
        }

        public String getCardHolder() {
            return this.cardHolder;
        }

        public String getCardNumber() {
            return this.cardNumber;
        }

        public int getCardType() {
            return this.cardType;
        }

        public int getCardTypeId() {
            return this.cardTypeId;
        }

        public String getCardTypeName() {
            return this.cardTypeName;
        }

        public int getId() {
            return this.id;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        /**
         * The getter is named isDefault while its setter is setIsDefault; both read and write the
         * same isDefault field.
         */
        public boolean isDefault() {
            return this.isDefault;
        }

        public Boolean getIsVerified() {
            return this.isVerified;
        }

        public void setBillingAddress(BillingAddress value) {
            this.billingAddress = value;
        }

        public void setCardAlias(String value) {
            this.cardAlias = value;
        }

        public void setCardExpirationDate(String value) {
            this.cardExpirationDate = value;
        }

        public void setCardHolder(String value) {
            this.cardHolder = value;
        }

        public void setCardNumber(String value) {
            this.cardNumber = value;
        }

        public void setCardType(int value) {
            this.cardType = value;
        }

        public void setCardTypeId(int value) {
            this.cardTypeId = value;
        }

        public void setCardTypeName(String value) {
            this.cardTypeName = value;
        }

        public void setId(int value) {
            this.id = value;
        }

        public void setImageUrl(String value) {
            this.imageUrl = value;
        }

        public void setIsDefault(boolean value) {
            this.isDefault = value;
        }

        public void setIsVerified(Boolean value) {
            this.isVerified = value;
        }
    }
}
