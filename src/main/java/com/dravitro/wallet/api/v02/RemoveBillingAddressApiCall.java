/*
 * Declares removeBillingAddress: a RemoveBillingAddress request, code "172", over protocol V2 with
 * ciphered parameters, answered with the bare ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.RemoveBillingAddress;

public final class RemoveBillingAddressApiCall extends ApiCall<RemoveBillingAddress, ApiResponse> {
    public RemoveBillingAddressApiCall(RemoveBillingAddress apiRequest) {
        // Both flags are true, as for the calls in this package that set a default address or
        // card.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "172", "removeBillingAddress", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
