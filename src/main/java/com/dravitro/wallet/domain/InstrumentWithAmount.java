/*
 * Abstract instrument that carries a balance-like amount, its currency, an enabled flag, and
 * optional expiry and creation/update dates on top of Instrument's id, alias and number. The
 * explicit constructor stores values as given. The JSON constructor decodes an integer amount
 * string with a decimal-digit scale, looks up the currency by code and reads the enabled flag as a
 * 1/0 number. The dates are only set through setters.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.api.messages.models.InstrumentWithAmountJson;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Currency;
import java.util.Date;

/**
 * Abstract model of an instrument that has an amount and a currency linked to it.
 */
public abstract class InstrumentWithAmount extends Instrument {

    protected BigDecimal amount;
    protected Currency currency;
    protected boolean enabled;
    protected Date expireDate;
    protected Date creationTimestamp;
    protected Date updateTimestamp;

    /**
     * Amount and currency are stored as given and may be null; expireDate and both timestamps stay
     * null until their setters are called.
     */
    public InstrumentWithAmount(final int id, final String alias, final String number, final BigDecimal amount,
                                final Currency currency, final boolean enabled) {
        super(id, alias, number);
        this.amount = amount;
        this.currency = currency;
        this.enabled = enabled;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public Date getCreationTimestamp() {
        return creationTimestamp;
    }

    public Currency getCurrency() {
        return this.currency;
    }

    public Date getExpireDate() {
        return this.expireDate;
    }

    public Date getUpdateTimestamp() {
        return updateTimestamp;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreationTimestamp(Date creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public void setUpdateTimestamp(Date updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public InstrumentWithAmount(final InstrumentWithAmountJson instrumentWithAmountJson, String alias, String number) {
        super(instrumentWithAmountJson.getId(), alias, number);
        // A null JSON amount leaves amount null.
        if (instrumentWithAmountJson.getAmount() != null) {
            // The JSON amount is an unscaled integer string, and getDecimalDigits gives its scale:
            // "1250" with 2 digits gives 12.50. Text that is not an integer throws
            // NumberFormatException.
            this.amount = new BigDecimal(new BigInteger(instrumentWithAmountJson.getAmount()), instrumentWithAmountJson.getDecimalDigits());
        }
        // Throws IllegalArgumentException for a currency code that is not a valid ISO 4217 code.
        this.currency = Currency.getInstance(instrumentWithAmountJson.getCurrency());
        // Only the value 1 enables the instrument; 0, 2 or any other value gives false.
        this.enabled = instrumentWithAmountJson.getEnabled() == 1;
    }
}
