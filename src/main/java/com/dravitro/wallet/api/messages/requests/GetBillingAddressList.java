/*
 * Field-less session request of type GET_BILLING_ADDRESS_LIST; the session is read when it is
 * built, and replies map to ResponseBillingAddressList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseBillingAddressList;

/**
 * The user's billing addresses.
 */
public class GetBillingAddressList extends ApiSessionRequest<ResponseBillingAddressList> {
    public GetBillingAddressList() {
        super(RequestType.GET_BILLING_ADDRESS_LIST);
    }
}
