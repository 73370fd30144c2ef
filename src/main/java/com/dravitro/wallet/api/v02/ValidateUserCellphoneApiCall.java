/*
 * Binds a ValidateUserCellphone request to the validateUserCellphone method, code "131", on
 * protocol V2 with ciphered parameters, with ApiResponse as the reply.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ValidateUserCellphone;

public final class ValidateUserCellphoneApiCall extends ApiCall<ValidateUserCellphone, ApiResponse> {
    public ValidateUserCellphoneApiCall(ValidateUserCellphone apiRequest) {
        // The flags and reply match validateUserEmail, code "130"; only the code, method name and
        // request differ.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "131", "validateUserCellphone", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
