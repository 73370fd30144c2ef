/*
 * Binds a SubmitPaymentExternalService request to the submitPaymentExternalService method, code
 * "187", over protocol V2 with ciphered parameters, and types the reply as
 * ResponseSubmitPaymentExternalService.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseSubmitPaymentExternalService;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SubmitPaymentExternalService;

public final class SubmitPaymentExternalServiceCall extends ApiCall<SubmitPaymentExternalService, ResponseSubmitPaymentExternalService> {
    public SubmitPaymentExternalServiceCall(SubmitPaymentExternalService apiRequest) {
        // Unlike the others here, the class name ends in ServiceCall without Api; "187" is the
        // highest code among them, and the flags are false then true.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "187", "submitPaymentExternalService", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseSubmitPaymentExternalService.class);
    }
}
