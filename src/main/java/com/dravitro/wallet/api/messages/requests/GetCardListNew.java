/*
 * Session request of type GET_CARD_LIST_NEW filtered by an update time; replies map to
 * ResponseCardList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

/**
 * The user's cards changed since updateTime (0: all of them).
 */
public class GetCardListNew extends ApiSessionRequest<ResponseCardList> {
    private final long updateTime;

    /**
     * The no-argument form delegates with 0, asking for every card.
     */
    public GetCardListNew() {
        this(0);
    }

    public GetCardListNew(long updateTime) {
        super(RequestType.GET_CARD_LIST_NEW);
        this.updateTime = updateTime;
    }
}
