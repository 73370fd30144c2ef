/*
 * Immutable per-card summary of a transaction, created only through fromJson from a
 * TransactionDetailCard. CurrencyUtils.parseAmount turns the detail's amount string into a
 * BigDecimal using its decimal-digit count, and the currency code becomes a Currency; the other
 * fields are copied unchanged.
 */
package com.dravitro.wallet.domain;

import com.dravitro.utils.data.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

public class Receipt implements Serializable {

    private final Long idCard;
    private final String pan;
    private final BigDecimal amount;
    private final Currency currency;
    private final String statusMessage;
    private final String alias;

    private Receipt(Long idCard, String pan, BigDecimal amount, Currency currency, String statusMessage, String alias) {
        this.idCard = idCard;
        this.pan = pan;
        this.amount = amount;
        this.currency = currency;
        this.statusMessage = statusMessage;
        this.alias = alias;
    }

    /**
     * Package-private, so only code in this package can create receipts. Currency.getInstance
     * throws NullPointerException for a null code and IllegalArgumentException for an unknown one,
     * so such a detail cannot become a Receipt.
     */
    static Receipt fromJson(TransactionDetailCard transactionDetailCard) {
        BigDecimal amount = CurrencyUtils.parseAmount(transactionDetailCard.getAmount(), transactionDetailCard.getDecimalDigits());
        return new Receipt(transactionDetailCard.getIdCard(),
                transactionDetailCard.getPan(),
                amount,
                Currency.getInstance(transactionDetailCard.getCurrency()),
                transactionDetailCard.getStatusDescription(),
                transactionDetailCard.getAlias());
    }

    public String getAlias() {
        return alias;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Long getIdCard() {
        return idCard;
    }

    public String getPan() {
        return pan;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
