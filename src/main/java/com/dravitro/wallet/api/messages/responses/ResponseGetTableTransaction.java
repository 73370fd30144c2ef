/*
 * Reply holding one TransactionJson, which getTransaction returns; it is null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.TransactionJson;

public class ResponseGetTableTransaction extends ApiResponse {
    private TransactionJson transaction;

    public TransactionJson getTransaction() {
        return transaction;
    }
}
