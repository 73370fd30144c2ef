/*
 * Ties EnableNewDeviceReq to a plain ApiResponse under protocol V2, with method
 * enableNewDeviceReq, code "114" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;

public final class EnableNewDeviceReqApiCall extends ApiCall<EnableNewDeviceReq, ApiResponse> {
    public EnableNewDeviceReqApiCall(EnableNewDeviceReq apiRequest) {
        // The flags are true then false, unlike the other enable-new-device calls, which pass
        // false for both.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "114", "enableNewDeviceReq", ParameterType.PARAMETER_CIPHERED, true, false, apiRequest, ApiResponse.class);
    }
}
