/*
 * Declares validateUserEmail: a ValidateUserEmail request, code "130", sent over protocol V2 with
 * ciphered parameters and answered by ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ValidateUserEmail;

public final class ValidateUserEmailApiCall extends ApiCall<ValidateUserEmail, ApiResponse> {
    public ValidateUserEmailApiCall(ValidateUserEmail apiRequest) {
        // Both flags are true, unlike validatePreRegistration, which passes false second.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "130", "validateUserEmail", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
