package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ShippingAddressJson;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;

/**
 * The shipping address as the server stored it.
 */
public class ResponseAddShippingAddress extends ApiResponse {
    private ShippingAddressJson shippingAddress;

    /**
     * The stored address as the screens pass it on.
     */
    public ShippingAddressMarketplace getShippingAddressForResult() {
        return new ShippingAddressMarketplace(shippingAddress.getId(), shippingAddress.getRecipientName(), shippingAddress.getRecipientPhone(),
                shippingAddress.getAddress(), shippingAddress.getZipCode(), shippingAddress.getCity(), shippingAddress.getCountry(),
                shippingAddress.getStateProvince(), shippingAddress.isDefault());
    }
}
