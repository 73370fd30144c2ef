/*
 * Binds a CreditCardExternalServiceEnrollment request to its ResponseCardExternalServiceEnrollment
 * reply as a protocol V2 API call with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CreditCardExternalServiceEnrollment;
import com.dravitro.wallet.api.messages.responses.ResponseCardExternalServiceEnrollment;

public final class CreditCardExternalServiceEnrollmentApiCall extends ApiCall<CreditCardExternalServiceEnrollment, ResponseCardExternalServiceEnrollment> {
    public CreditCardExternalServiceEnrollmentApiCall(CreditCardExternalServiceEnrollment apiRequest) {
        // The fixed code "208" and the method name identify the call; the flags are false then
        // true, and the response class tells ApiCall how to parse the reply.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "208", "creditCardExternalServiceEnrollment", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseCardExternalServiceEnrollment.class);
    }
}
