/*
 * Ties ChangePinCodeExternalSignUpComplete to its reply class, which adds no fields to
 * ApiResponse, under protocol V2, with code "123" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpComplete;

public final class ChangePinCodeExternalSignUpCompleteApiCall extends ApiCall<ChangePinCodeExternalSignUpComplete, ResponseChangePinCodeExternalSignUpComplete> {
    public ChangePinCodeExternalSignUpCompleteApiCall(ChangePinCodeExternalSignUpComplete apiRequest) {
        // The flags are false then true, whereas ChangePinCodeExternalSignUpSendOtpApiCall passes
        // true for both; the method name is the request's class name in lower camel case.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "123", "changePinCodeExternalSignUpComplete", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseChangePinCodeExternalSignUpComplete.class);
    }
}
