/*
 * Mutable, serializable carrier for one card's part in a transaction's details. The amount stays a
 * string with a separate decimal-digit count and the currency stays a code string;
 * Receipt.fromJson converts both when it builds a Receipt from this object. Transaction keeps
 * these objects in its credit card, coupon and loyalty lists.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

public class TransactionDetailCard implements Serializable {

    /**
     * Boxed, so it may be null. Transaction.getFirstCreditCardReceipt treats both null and 0 on
     * the resulting Receipt as no card.
     */
    private Long idCard;
    private String alias;
    private String pan;
    private String amount;
    private int decimalDigits;
    private String currency;
    private String statusDescription;
    private String ccBrandUrl;

    public String getAlias() {
        return alias;
    }

    public String getAmount() {
        return amount;
    }

    public String getCcBrandUrl() {
        return ccBrandUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public Long getIdCard() {
        return idCard;
    }

    public String getPan() {
        return pan;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCcBrandUrl(String ccBrandUrl) {
        this.ccBrandUrl = ccBrandUrl;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setIdCard(Long idCard) {
        this.idCard = idCard;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
