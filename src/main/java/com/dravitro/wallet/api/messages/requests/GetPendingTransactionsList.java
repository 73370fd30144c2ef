/*
 * Session request of type GET_PENDING_TRANSACTIONS_LIST filtered by an int status, stored
 * unchecked; replies map to ResponsePendingTransactionsList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponsePendingTransactionsList;

/**
 * The user's transactions in one status.
 */
public class GetPendingTransactionsList extends ApiSessionRequest<ResponsePendingTransactionsList> {
    /**
     * Passed through as given; this class gives its values no meaning.
     */
    private final int status;

    public GetPendingTransactionsList(int status) {
        super(RequestType.GET_PENDING_TRANSACTIONS_LIST);
        this.status = status;
    }
}
