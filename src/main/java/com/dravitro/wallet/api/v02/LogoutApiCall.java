/*
 * Declares the logout call: a Logout request on protocol V2, code "109", with ciphered parameters,
 * and the plain ApiResponse base type as its reply.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.Logout;

public final class LogoutApiCall extends ApiCall<Logout, ApiResponse> {
    public LogoutApiCall(Logout apiRequest) {
        // Both flags are true, and the reply has no type beyond ApiResponse.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "109", "logout", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
