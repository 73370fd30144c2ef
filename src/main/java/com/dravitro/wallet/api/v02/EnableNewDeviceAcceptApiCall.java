/*
 * Ties EnableNewDeviceAccept to ResponseEnableNewDeviceAccept under protocol V2, with method
 * enableNewDeviceAccept, code "112" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAccept;

public final class EnableNewDeviceAcceptApiCall extends ApiCall<EnableNewDeviceAccept, ResponseEnableNewDeviceAccept> {
    public EnableNewDeviceAcceptApiCall(EnableNewDeviceAccept apiRequest) {
        // Both flags are false, as in the NoPincode variant, the prepare call and the
        // complete-boarding call.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "112", "enableNewDeviceAccept", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseEnableNewDeviceAccept.class);
    }
}
