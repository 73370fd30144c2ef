/*
 * Declares resetUser: a ResetUser request sent over protocol V2 as code "133" with ciphered
 * parameters, answered by the plain ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ResetUser;

public final class ResetUserApiCall extends ApiCall<ResetUser, ApiResponse> {
    public ResetUserApiCall(ResetUser apiRequest) {
        // Both flags are true, unlike resetPinCode.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "133", "resetUser", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
