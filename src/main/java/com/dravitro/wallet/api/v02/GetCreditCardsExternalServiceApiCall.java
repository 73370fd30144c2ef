/*
 * Binds a GetCreditCardsExternalService request to its ResponseGetCreditCardsExternalService reply
 * as a protocol V2 API call with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCreditCardsExternalService;
import com.dravitro.wallet.api.messages.responses.ResponseGetCreditCardsExternalService;

public final class GetCreditCardsExternalServiceApiCall extends ApiCall<GetCreditCardsExternalService, ResponseGetCreditCardsExternalService> {
    public GetCreditCardsExternalServiceApiCall(GetCreditCardsExternalService apiRequest) {
        // Passes code "207", the method name, the flags false and true, and the response class
        // used to parse the reply.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "207", "getCreditCardsExternalService", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseGetCreditCardsExternalService.class);
    }
}
