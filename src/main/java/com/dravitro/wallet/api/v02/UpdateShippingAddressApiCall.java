/*
 * Declares updateShippingAddress: an UpdateShippingAddress request sent on protocol V2 as code
 * "176" with ciphered parameters, answered by ResponseUpdateShippingAddress.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateShippingAddress;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateShippingAddress;

public final class UpdateShippingAddressApiCall extends ApiCall<UpdateShippingAddress, ResponseUpdateShippingAddress> {
    public UpdateShippingAddressApiCall(UpdateShippingAddress apiRequest) {
        // The flags and layout mirror updateBillingAddress; only the code, method name and message
        // types differ.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "176", "updateShippingAddress", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseUpdateShippingAddress.class);
    }
}
