/*
 * Session request for the card list, carrying an update time and an optional filter.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.FilterJson;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

public class GetCardList extends ApiSessionRequest<ResponseCardList> {
    /**
     * updateTime is fixed at construction; only the filter can be changed afterwards, through
     * setFilter.
     */
    private final long updateTime;
    private FilterJson filter;

    /**
     * With this constructor the filter stays null until setFilter is called.
     */
    public GetCardList(long updateTime) {
        super(RequestType.GET_CARD_LIST);
        this.updateTime = updateTime;
    }

    public GetCardList(long updateTime, FilterJson filter) {
        super(RequestType.GET_CARD_LIST);
        this.updateTime = updateTime;
        this.filter = filter;
    }

    public FilterJson getFilter() {
        return filter;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setFilter(FilterJson filter) {
        this.filter = filter;
    }

}
