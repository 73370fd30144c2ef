/*
 * Binds an UpdateUserConsent request to the updateUserConsent method, code "129", on protocol V2
 * with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateUserConsent;

public final class UpdateUserConsentApiCall extends ApiCall<UpdateUserConsent, ResponseUserDetails> {
    public UpdateUserConsentApiCall(UpdateUserConsent apiRequest) {
        // The reply is typed as ResponseUserDetails, the same class getUserDetails uses, not a
        // consent-specific response; the flags are false then true.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "129", "updateUserConsent", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseUserDetails.class);
    }
}
