/*
 * Holds a price as a raw long amount plus its decimal-digit count, currency id, currency code and
 * name. Getters turn these raw parts into a BigDecimal or a java.util.Currency on demand. The
 * no-arg constructor and setters fill it field by field, while the other constructors set every
 * field at once.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.utils.data.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

public class PriceJson implements Serializable {

    private long amount;
    private Integer currencyId,
            decimalDigits;
    private String name,
            currencyCode;

    public PriceJson() {}

    /**
     * Recomputed on every call from amount and decimalDigits through CurrencyUtils.parseAmount;
     * use getAmountLong for the stored value.
     */
    public BigDecimal getAmount() {
        return CurrencyUtils.parseAmount(amount, decimalDigits);
    }

    public long getAmountLong() {
        return amount;
    }

    /**
     * Currency.getInstance throws NullPointerException when currencyCode is null, and
     * IllegalArgumentException when it is not a supported ISO 4217 code.
     */
    public Currency getCurrency() {
        return Currency.getInstance(currencyCode);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Integer getCurrencyId() {
        return currencyId;
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public String getName() {
        return name;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public void setDecimalDigits(Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The copied fields are a primitive plus immutable String and Integer values, so the new
     * instance shares no mutable state with copy; a null copy throws NullPointerException.
     */
    public PriceJson(PriceJson copy) {
        this(copy.getName(),
                copy.getAmountLong(),
                copy.getCurrencyId(),
                copy.getDecimalDigits(),
                copy.getCurrencyCode());
    }

    public PriceJson(String name, long amount, Integer currencyId, Integer decimalDigits, String currencyCode) {
        this.name = name;
        this.amount = amount;
        this.currencyId = currencyId;
        this.decimalDigits = decimalDigits;
        this.currencyCode = currencyCode;
    }
}
