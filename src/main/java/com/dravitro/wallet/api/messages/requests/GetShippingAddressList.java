/*
 * Field-less session request of type GET_SHIPPING_ADDRESS_LIST; the session is read when it is
 * built, and replies map to ResponseShippingAddressList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;

/**
 * The user's shipping addresses.
 */
public class GetShippingAddressList extends ApiSessionRequest<ResponseShippingAddressList> {
    public GetShippingAddressList() {
        super(RequestType.GET_SHIPPING_ADDRESS_LIST);
    }
}
