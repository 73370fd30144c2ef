/*
 * Ties CheckUser to a plain ApiResponse under protocol V2, with method checkUser, code "101" and
 * ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CheckUser;

public final class CheckUserApiCall extends ApiCall<CheckUser, ApiResponse> {
    public CheckUserApiCall(CheckUser apiRequest) {
        // The flags are true then false, the same pair that disableWallet and enableNewDeviceReq
        // pass.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "101", "checkUser", ParameterType.PARAMETER_CIPHERED, true, false, apiRequest, ApiResponse.class);
    }
}
