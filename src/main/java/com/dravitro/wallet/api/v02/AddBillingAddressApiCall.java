/*
 * Ties AddBillingAddress to ResponseAddBillingAddress under protocol V2, with method
 * addBillingAddress, code "170" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseAddBillingAddress;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddBillingAddress;

public final class AddBillingAddressApiCall extends ApiCall<AddBillingAddress, ResponseAddBillingAddress> {
    public AddBillingAddressApiCall(AddBillingAddress apiRequest) {
        // The flags are false then true, as in the other add calls here, such as addCreditCard and
        // addShippingAddress.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "170", "addBillingAddress", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseAddBillingAddress.class);
    }
}
