/*
 * Declares updateWalletUserDetailsWithoutPincode: an UpdateWalletUserDetailsWithoutPincode
 * request, code "128", over protocol V2 with ciphered parameters, answered with ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetailsWithoutPincode;

public final class UpdateWalletUserDetailWithoutPincodeApiCall extends ApiCall<UpdateWalletUserDetailsWithoutPincode, ApiResponse> {
    public UpdateWalletUserDetailWithoutPincodeApiCall(UpdateWalletUserDetailsWithoutPincode apiRequest) {
        // It has the same flags and reply type as updateWalletUserDetails, code "127"; the two
        // differ in code, method name and request class.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "128", "updateWalletUserDetailsWithoutPincode", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
