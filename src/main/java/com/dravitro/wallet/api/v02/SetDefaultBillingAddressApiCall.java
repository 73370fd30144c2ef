/*
 * Declares setDefaultBillingAddress: a SetDefaultBillingAddress request, code "174", on protocol
 * V2 with ciphered parameters, answered with the bare ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetDefaultBillingAddress;

public final class SetDefaultBillingAddressApiCall extends ApiCall<SetDefaultBillingAddress, ApiResponse> {
    public SetDefaultBillingAddressApiCall(SetDefaultBillingAddress apiRequest) {
        // The flags and reply type match the user address and credit card default calls; only the
        // code, name and request differ.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "174", "setDefaultBillingAddress", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
