/*
 * Declares setDefaultUserCreditCard: a SetDefaultUserCreditCard request sent on protocol V2 as
 * code "158" with ciphered parameters, answered by ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserCreditCard;

public final class SetDefaultUserCreditCardApiCall extends ApiCall<SetDefaultUserCreditCard, ApiResponse> {
    public SetDefaultUserCreditCardApiCall(SetDefaultUserCreditCard apiRequest) {
        // The flags are true and true, whereas updateCreditCard, also answered by ApiResponse,
        // passes false first.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "158", "setDefaultUserCreditCard", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
