package com.dravitro.wallet.api.messages.models;

/**
 * An instrument with its available amount: an unscaled integer string and its decimal digits.
 */
public class InstrumentWithAmountJson {
    private int id;
    private String amount;
    private int decimalDigits;
    private String currency;
    private int enabled;

    public int getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public String getCurrency() {
        return currency;
    }

    public int getEnabled() {
        return enabled;
    }
}
