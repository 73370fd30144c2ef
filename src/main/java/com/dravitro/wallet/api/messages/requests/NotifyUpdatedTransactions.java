/*
 * Request that reports a list of transaction ids; its response type is the generic ApiResponse.
 * The class and its accessors are final.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;

import java.util.List;

public final class NotifyUpdatedTransactions extends ApiRequest<ApiResponse> {
    private List<Long> codTransactions;

    /**
     * The list is stored by reference, not copied, so later changes the caller makes are visible
     * through getCodTransactions.
     */
    public NotifyUpdatedTransactions(List<Long> codTransactions) {
        super(RequestType.NOTIFY_UPDATED_TRANSACTIONS);
        this.codTransactions = codTransactions;
    }

    public final List<Long> getCodTransactions() {
        return codTransactions;
    }

    public final void setCodTransactions(List<Long> codTransactions) {
        this.codTransactions = codTransactions;
    }

}
