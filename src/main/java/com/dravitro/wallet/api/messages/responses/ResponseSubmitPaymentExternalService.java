/*
 * Holds two amounts, newAmount and oldAmount, as plain strings with getters and setters; they are
 * never parsed or compared here.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseSubmitPaymentExternalService extends ApiResponse {

    /**
     * Kept as String, so any numeric use needs parsing by the caller.
     */
    private String newAmount;
    private String oldAmount;

    public String getNewAmount() {
        return newAmount;
    }

    public String getOldAmount() {
        return oldAmount;
    }

    public void setNewAmount(String newAmount) {
        this.newAmount = newAmount;
    }

    public void setOldAmount(String oldAmount) {
        this.oldAmount = oldAmount;
    }
}
