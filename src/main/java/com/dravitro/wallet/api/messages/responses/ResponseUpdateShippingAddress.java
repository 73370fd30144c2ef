/*
 * Reply holding the changed ShippingAddressJson; unlike ResponseAddShippingAddress, it offers no
 * conversion to ShippingAddressMarketplace.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ShippingAddressJson;

/**
 * The changed shipping address, under its new id.
 */
public class ResponseUpdateShippingAddress extends ApiResponse {
    private ShippingAddressJson shippingAddress;

    public ShippingAddressJson getShippingAddress() {
        return shippingAddress;
    }
}
