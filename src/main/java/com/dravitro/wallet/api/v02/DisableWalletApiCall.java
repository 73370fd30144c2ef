/*
 * Ties DisableWallet to a plain ApiResponse under protocol V2, with method disableWallet, code
 * "134" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.DisableWallet;

public final class DisableWalletApiCall extends ApiCall<DisableWallet, ApiResponse> {
    public DisableWalletApiCall(DisableWallet apiRequest) {
        // The flags are true then false, the same pair that CheckUserApiCall and
        // EnableNewDeviceReqApiCall pass.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "134", "disableWallet", ParameterType.PARAMETER_CIPHERED, true, false, apiRequest, ApiResponse.class);
    }
}
