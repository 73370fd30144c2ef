/*
 * Maps a RegisterWalletUser request to the registerWalletUser method, code "104", over protocol V2
 * with ciphered parameters, answered by ResponseRegisterUser.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.RegisterWalletUser;

public final class RegisterWalletUserApiCall extends ApiCall<RegisterWalletUser, ResponseRegisterUser> {
    public RegisterWalletUserApiCall(RegisterWalletUser apiRequest) {
        // The response type drops Wallet from its name; both flags are false.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "104", "registerWalletUser", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseRegisterUser.class);
    }
}
