/*
 * Serializable holder of an external card's id and its status, weekly residual and weekly spending
 * limit. The last three are kept as strings. Plain getters and setters with no validation or
 * parsing.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

public class ExternalCardDataDetails implements Serializable {

    private String cardStatus;
    private String weeklyResidual;
    private String weeklySpendingLimit;
    private long id;

    public String getCardStatus() {
        return cardStatus;
    }

    public long getId() {
        return id;
    }

    public String getWeeklyResidual() {
        return weeklyResidual;
    }

    public String getWeeklySpendingLimit() {
        return weeklySpendingLimit;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWeeklyResidual(String weeklyResidual) {
        this.weeklyResidual = weeklyResidual;
    }

    public void setWeeklySpendingLimit(String weeklySpendingLimit) {
        this.weeklySpendingLimit = weeklySpendingLimit;
    }
}
