/*
 * Sends the same GET_SHIPPING_ADDRESS_LIST type, and so the same header code "177", as
 * GetShippingAddressList, adding only a transaction id; replies map to
 * ResponseShippingAddressList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;

/**
 * The shipping addresses for one transaction.
 */
public class GetShippingAddressListForTransaction extends ApiSessionRequest<ResponseShippingAddressList> {
    private final long transactionId;

    public GetShippingAddressListForTransaction(long transactionId) {
        super(RequestType.GET_SHIPPING_ADDRESS_LIST);
        this.transactionId = transactionId;
    }
}
