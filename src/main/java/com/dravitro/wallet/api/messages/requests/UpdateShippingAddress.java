/*
 * Builds the UPDATE_SHIPPING_ADDRESS request from a whole ShippingAddressMarketplace and the PIN;
 * the reply is typed as ResponseUpdateShippingAddress, which returns the changed address under its
 * new id.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateShippingAddress;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;

/**
 * Changes a shipping address, authorized by PIN.
 */
public class UpdateShippingAddress extends ApiSessionPincodeValidationRequest<ResponseUpdateShippingAddress> {
    /**
     * Holds the caller's address object itself, not a copy.
     */
    private final ShippingAddressMarketplace shippingAddress;

    public UpdateShippingAddress(ShippingAddressMarketplace shippingAddress, AuthorizationCode pincode) {
        super(RequestType.UPDATE_SHIPPING_ADDRESS, pincode);
        this.shippingAddress = shippingAddress;
    }
}
