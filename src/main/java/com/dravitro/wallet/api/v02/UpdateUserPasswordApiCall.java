/*
 * Declares updateUserPassword: an UpdateUserPassword request, code "125", over protocol V2 with
 * ciphered parameters, answered by ResponseUpdateUserPassword.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateUserPassword;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateUserPassword;

public final class UpdateUserPasswordApiCall extends ApiCall<UpdateUserPassword, ResponseUpdateUserPassword> {
    public UpdateUserPasswordApiCall(UpdateUserPassword apiRequest) {
        // The flags are false then true, unlike the wallet user detail update calls, which pass
        // true for both and reply with ApiResponse.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "125", "updateUserPassword", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseUpdateUserPassword.class);
    }
}
