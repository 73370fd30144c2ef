/*
 * Ties GetAllQuestions to ResponseGetAllQuestions under protocol V1, with method getAllQuestions,
 * code "135" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetAllQuestions;

public final class GetAllQuestionsApiCall extends ApiCall<GetAllQuestions, ResponseGetAllQuestions> {
    public GetAllQuestionsApiCall(GetAllQuestions apiRequest) {
        // Both flags are false; the class object is passed because Java erases generic type
        // arguments at runtime.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "135", "getAllQuestions", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseGetAllQuestions.class);
    }
}
