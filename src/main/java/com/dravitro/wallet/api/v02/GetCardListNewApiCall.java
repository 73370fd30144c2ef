/*
 * Sends a GetCardListNew request as method getCardListNew, code "151", over protocol V2 with
 * ciphered parameters; the reply is a ResponseCardList.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCardListNew;

public final class GetCardListNewApiCall extends ApiCall<GetCardListNew, ResponseCardList> {
    public GetCardListNewApiCall(GetCardListNew apiRequest) {
        // It has the same response class and flags as getCardListForTransaction; only the code,
        // method name and request type differ.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "151", "getCardListNew", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseCardList.class);
    }
}
