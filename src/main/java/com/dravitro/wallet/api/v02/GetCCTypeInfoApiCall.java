/*
 * Ties the GetCcTypeInfo request to the getCcTypeInfo method, code "161", over protocol V2 with
 * ciphered parameters, and types the reply as ResponseCcTypeInfo.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseCcTypeInfo;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCcTypeInfo;

public final class GetCCTypeInfoApiCall extends ApiCall<GetCcTypeInfo, ResponseCcTypeInfo> {
    public GetCCTypeInfoApiCall(GetCcTypeInfo apiRequest) {
        // The method string uses Cc casing while the class name uses CC; only the string is passed
        // to ApiCall.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "161", "getCcTypeInfo", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseCcTypeInfo.class);
    }
}
