/*
 * Declares the getCucpe call: a GetCucpe request sent over protocol V2 as code "118" with ciphered
 * parameters, answered by ResponseCucpe.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCucpe;

public final class GetCucpeApiCall extends ApiCall<GetCucpe, ResponseCucpe> {
    public GetCucpeApiCall(GetCucpe apiRequest) {
        // Unlike most get calls in this package, both flags are false.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "118", "getCucpe", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseCucpe.class);
    }
}
