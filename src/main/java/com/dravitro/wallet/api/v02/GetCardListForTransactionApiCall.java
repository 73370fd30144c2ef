/*
 * Maps a GetCardListForTransaction request to the getCardListForTransaction method with code "152"
 * over protocol V2, with ciphered parameters, and the reply is a ResponseCardList.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCardListForTransaction;

public final class GetCardListForTransactionApiCall extends ApiCall<GetCardListForTransaction, ResponseCardList> {
    public GetCardListForTransactionApiCall(GetCardListForTransaction apiRequest) {
        // ResponseCardList is also the reply type of getCardListNew, so a change to that class
        // affects both calls.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "152", "getCardListForTransaction", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseCardList.class);
    }
}
