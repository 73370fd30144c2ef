/*
 * Session request of type ADD_SHIPPING_ADDRESS: the PIN goes to the validating base class and the
 * address is kept in a final field; the reply is typed ResponseAddShippingAddress.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseAddShippingAddress;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;

/**
 * Adds a shipping address, authorized by PIN.
 */
public class AddShippingAddress extends ApiSessionPincodeValidationRequest<ResponseAddShippingAddress> {
    /**
     * Set once from the constructor; the class has no getter for it.
     */
    private final ShippingAddressMarketplace shippingAddress;

    public AddShippingAddress(ShippingAddressMarketplace shippingAddress, AuthorizationCode pincode) {
        super(RequestType.ADD_SHIPPING_ADDRESS, pincode);
        this.shippingAddress = shippingAddress;
    }
}
