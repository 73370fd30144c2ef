/*
 * Session request of type GET_TRANSACTION_DETAIL for one transaction id; RequestType names
 * ResponseTransactionDetail as its reply class, matching the generic parameter here.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;

/**
 * One transaction with the card it is paid with.
 */
public class GetTransactionDetail extends ApiSessionRequest<ResponseTransactionDetail> {
    private final long transactionId;

    public GetTransactionDetail(long transactionId) {
        super(RequestType.GET_TRANSACTION_DETAIL);
        this.transactionId = transactionId;
    }
}
