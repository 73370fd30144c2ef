/*
 * Maps an UpdateWalletUserDetails request to the updateWalletUserDetails method, code "127", on
 * protocol V2 with ciphered parameters, answered by ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetails;

public final class UpdateWalletUserDetailApiCall extends ApiCall<UpdateWalletUserDetails, ApiResponse> {
    public UpdateWalletUserDetailApiCall(UpdateWalletUserDetails apiRequest) {
        // The class name is singular, Detail, while the request and method string use Details;
        // both flags are true.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "127", "updateWalletUserDetails", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
