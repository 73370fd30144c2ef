/*
 * Binds a SetDefaultUserAddress request to the setDefaultUserAddress method, code "178", over
 * protocol V2 with ciphered parameters, with ApiResponse as the reply.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserAddress;

public final class SetDefaultUserAddressApiCall extends ApiCall<SetDefaultUserAddress, ApiResponse> {
    public SetDefaultUserAddressApiCall(SetDefaultUserAddress apiRequest) {
        // Both flags are true, and the reply has no type beyond ApiResponse.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "178", "setDefaultUserAddress", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
