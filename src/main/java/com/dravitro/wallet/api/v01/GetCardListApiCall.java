/*
 * Ties GetCardList to ResponseCardList under protocol V1, with method getCardList, code "150" and
 * ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCardList;

public final class GetCardListApiCall extends ApiCall<GetCardList, ResponseCardList> {
    public GetCardListApiCall(GetCardList apiRequest) {
        // The flags are false then true, unlike getAllQuestions, which passes false for both in
        // the same version.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "150", "getCardList", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseCardList.class);
    }
}
