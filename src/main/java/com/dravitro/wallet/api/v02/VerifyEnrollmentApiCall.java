/*
 * Maps a VerifyEnrollment request to the verifyEnrollment method, code "159", over protocol V2
 * with ciphered parameters, and types the reply as ResponseVerifyEnrollment.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseVerifyEnrollment;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.VerifyEnrollment;

public final class VerifyEnrollmentApiCall extends ApiCall<VerifyEnrollment, ResponseVerifyEnrollment> {
    public VerifyEnrollmentApiCall(VerifyEnrollment apiRequest) {
        // The flags are false then true, unlike setDefaultUserCreditCard, code "158", which passes
        // true for both.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "159", "verifyEnrollment", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseVerifyEnrollment.class);
    }
}
