/*
 * Ties SetUserAnswers to a plain ApiResponse under protocol V1, with method setUserAnswers, code
 * "136" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetUserAnswers;

public final class SetUserAnswersApiCall extends ApiCall<SetUserAnswers, ApiResponse> {
    public SetUserAnswersApiCall(SetUserAnswers apiRequest) {
        // Both flags are true; because the reply class is the base ApiResponse, no fields beyond
        // the base are typed.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "136", "setUserAnswers", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
