/*
 * Binds a GetWalletStatus request to the getWalletStatus method, code "110", on protocol V2 with
 * ciphered parameters, answered as ResponseGetWalletStatus.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetWalletStatus;

public final class GetWalletStatusApiCall extends ApiCall<GetWalletStatus, ResponseGetWalletStatus> {
    public GetWalletStatusApiCall(GetWalletStatus apiRequest) {
        // Both flags are false, as for startSession, registerWalletUser and loginWithPincode.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "110", "getWalletStatus", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseGetWalletStatus.class);
    }
}
