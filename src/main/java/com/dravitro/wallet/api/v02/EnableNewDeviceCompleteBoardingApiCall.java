/*
 * Ties EnableNewDeviceCompleteBoarding to ResponseEnableNewDeviceCompleteBoarding under protocol
 * V2, with method enableNewDeviceCompleteBoarding, code "115" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceCompleteBoarding;

public final class EnableNewDeviceCompleteBoardingApiCall extends ApiCall<EnableNewDeviceCompleteBoarding, ResponseEnableNewDeviceCompleteBoarding> {
    public EnableNewDeviceCompleteBoardingApiCall(EnableNewDeviceCompleteBoarding apiRequest) {
        // Both flags are false, the pair shared with the prepare and accept calls, while
        // enableNewDeviceReq is the only call in that group that passes true then false.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "115", "enableNewDeviceCompleteBoarding", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseEnableNewDeviceCompleteBoarding.class);
    }
}
