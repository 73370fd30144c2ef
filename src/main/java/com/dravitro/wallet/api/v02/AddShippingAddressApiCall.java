/*
 * Ties AddShippingAddress to ResponseAddShippingAddress under protocol V2, with method
 * addShippingAddress, code "175" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseAddShippingAddress;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddShippingAddress;

public final class AddShippingAddressApiCall extends ApiCall<AddShippingAddress, ResponseAddShippingAddress> {
    public AddShippingAddressApiCall(AddShippingAddress apiRequest) {
        // The flags are false then true; the reply's getShippingAddressForResult turns the stored
        // address into a ShippingAddressMarketplace.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "175", "addShippingAddress", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseAddShippingAddress.class);
    }
}
