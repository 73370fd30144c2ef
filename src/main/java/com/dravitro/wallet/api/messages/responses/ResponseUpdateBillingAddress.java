package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.BillingAddressJson;

/**
 * The changed billing address, under its new id.
 */
public class ResponseUpdateBillingAddress extends ApiResponse {
    private BillingAddressJson billingAddress;

    public BillingAddressJson getBillingAddress() {
        return billingAddress;
    }
}
