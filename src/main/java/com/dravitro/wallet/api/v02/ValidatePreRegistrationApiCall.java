/*
 * Declares validatePreRegistration: a ValidatePreRegistration request on protocol V2, code "102",
 * with ciphered parameters, answered by the plain ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ValidatePreRegistration;

public final class ValidatePreRegistrationApiCall extends ApiCall<ValidatePreRegistration, ApiResponse> {
    public ValidatePreRegistrationApiCall(ValidatePreRegistration apiRequest) {
        // This is the only call in this package whose flags are true then false, with the request
        // as the sole constructor input.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "102", "validatePreRegistration", ParameterType.PARAMETER_CIPHERED, true, false, apiRequest, ApiResponse.class);
    }
}
