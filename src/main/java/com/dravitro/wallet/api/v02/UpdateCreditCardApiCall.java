/*
 * Maps an UpdateCreditCard request to the updateCreditCard method, code "155", over protocol V2
 * with ciphered parameters, with the bare ApiResponse as the reply.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateCreditCard;

public final class UpdateCreditCardApiCall extends ApiCall<UpdateCreditCard, ApiResponse> {
    public UpdateCreditCardApiCall(UpdateCreditCard apiRequest) {
        // This is the only call in this package answered by ApiResponse whose first flag is false.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "155", "updateCreditCard", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ApiResponse.class);
    }
}
