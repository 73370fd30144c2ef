/*
 * Ties ChangePinCodeExternalSignUpSendOtp to a plain ApiResponse under protocol V2, with method
 * changePinCodeExternalSignUpSendOtp, code "122" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpSendOtp;

public final class ChangePinCodeExternalSignUpSendOtpApiCall extends ApiCall<ChangePinCodeExternalSignUpSendOtp, ApiResponse> {
    public ChangePinCodeExternalSignUpSendOtpApiCall(ChangePinCodeExternalSignUpSendOtp apiRequest) {
        // Both flags are true, as in setUserAnswers and deletePinCodeFingerprint.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "122", "changePinCodeExternalSignUpSendOtp", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
