/*
 * Declares the externalSignUp call. It sends an ExternalSignUp request over protocol V2 as code
 * "105" with ciphered parameters, and the reply is typed as ResponseExternalSignUp.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ExternalSignUp;

public final class ExternalSignUpApiCall extends ApiCall<ExternalSignUp, ResponseExternalSignUp> {
    public ExternalSignUpApiCall(ExternalSignUp apiRequest) {
        // The constructor takes only the request, so every other setting is fixed here; both flags
        // are false.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "105", "externalSignUp", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseExternalSignUp.class);
    }
}
