/*
 * Session request of type GET_CARD_LIST_FOR_TRANSACTION carrying one transaction id, fixed at
 * construction; replies map to ResponseCardList, the same type GetCardListNew uses.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

/**
 * The cards that can pay one transaction.
 */
public class GetCardListForTransaction extends ApiSessionRequest<ResponseCardList> {
    private final long transactionId;

    public GetCardListForTransaction(long transactionId) {
        super(RequestType.GET_CARD_LIST_FOR_TRANSACTION);
        this.transactionId = transactionId;
    }
}
