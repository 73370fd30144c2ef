/*
 * Ties EnableNewDevicePrepare to ResponseEnableNewDevicePrepare, whose reply holds a UserJson,
 * under protocol V2, with method enableNewDevicePrepare, code "111" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDevicePrepare;

public final class EnableNewDevicePrepareApiCall extends ApiCall<EnableNewDevicePrepare, ResponseEnableNewDevicePrepare> {
    public EnableNewDevicePrepareApiCall(EnableNewDevicePrepare apiRequest) {
        // Both flags are false; the class object is passed because Java erases the generic reply
        // type at runtime.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "111", "enableNewDevicePrepare", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseEnableNewDevicePrepare.class);
    }
}
