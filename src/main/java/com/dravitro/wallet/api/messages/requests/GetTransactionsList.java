/*
 * Session request for a page of transactions. The list parameters (update time, field, sort, start
 * index and fetch size) are bundled into an immutable nested ListByJson exposed by getListBy,
 * while externalCard sits on the request itself. The short constructor asks for the first page,
 * with field, sort and start index at 0.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;

public class GetTransactionsList extends ApiSessionRequest<ResponseTransactionList> {


    /**
     * Page size used by the single-argument constructor, so that request covers entries 0 to 4.
     */
    private static final int FETCH_SIZE = 5;
    private final ListByJson listBy;
    private boolean externalCard;

    {
        // The instance initializer runs before either constructor body, so externalCard is false
        // unless the full constructor overwrites it.
        externalCard = false;
    }

    public GetTransactionsList(long updateTime, boolean externalCard, int field, int sort, int startIndex, int fetchSize) {
        super(RequestType.GET_TRANSACTIONS_LIST);
        listBy = new ListByJson(updateTime, field, sort, startIndex, fetchSize);
        this.externalCard = externalCard;
    }

    public GetTransactionsList(long updateTime) {
        super(RequestType.GET_TRANSACTIONS_LIST);
        listBy = new ListByJson(updateTime, 0, 0, 0, FETCH_SIZE);
    }

    public ListByJson getListBy() {
        return listBy;
    }

    private static class ListByJson {
        private long updateTime;
        private int field;
        private int sort;
        private int startIndex;
        private int fetchSize;

        private ListByJson(long updateTime, int field, int sort, int startIndex, int fetchSize) {
            super();
            this.updateTime = updateTime;
            this.field = field;
            this.sort = sort;
            this.startIndex = startIndex;
            this.fetchSize = fetchSize;
        }
        
        /**
         * The int fields are returned boxed as Integer, while updateTime stays a primitive long.
         */
        public Integer getFetchSize() {
            return fetchSize;
        }
        
        public Integer getField() {
            return field;
        }
        
        public Integer getSort() {
            return sort;
        }
        
        public Integer getStartIndex() {
            return startIndex;
        }
        
        public long getUpdateTime() {
            return updateTime;
        }
    }

}
