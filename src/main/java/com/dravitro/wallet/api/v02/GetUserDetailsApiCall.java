/*
 * Declares the getUserDetails call, which sends a GetUserDetails request over protocol V2 as code
 * "126" with ciphered parameters and expects ResponseUserDetails.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetUserDetails;

public final class GetUserDetailsApiCall extends ApiCall<GetUserDetails, ResponseUserDetails> {
    public GetUserDetailsApiCall(GetUserDetails apiRequest) {
        // updateUserConsent uses the same ResponseUserDetails type, so a change to that class
        // reaches both calls.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "126", "getUserDetails", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseUserDetails.class);
    }
}
