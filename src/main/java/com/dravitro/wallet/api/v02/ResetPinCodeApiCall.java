/*
 * Binds the ResetPinCode request to the resetPinCode method, code "121", on protocol V2 with
 * ciphered parameters, and types the reply as ResponseResetPinCode.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseResetPinCode;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ResetPinCode;

public final class ResetPinCodeApiCall extends ApiCall<ResetPinCode, ResponseResetPinCode> {
    public ResetPinCodeApiCall(ResetPinCode apiRequest) {
        // The flags are false then true, unlike resetUser, which passes true for both.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "121", "resetPinCode", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseResetPinCode.class);
    }
}
