/*
 * Ties EnableNewDeviceAcceptNoPincode to ResponseEnableNewDeviceAcceptNoPincode under protocol V2,
 * with method enableNewDeviceAcceptNoPincode, code "113" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAcceptNoPincode;

public final class EnableNewDeviceAcceptNoPincodeApiCall extends ApiCall<EnableNewDeviceAcceptNoPincode, ResponseEnableNewDeviceAcceptNoPincode> {
    public EnableNewDeviceAcceptNoPincodeApiCall(EnableNewDeviceAcceptNoPincode apiRequest) {
        // Differs from EnableNewDeviceAcceptApiCall only in its request and reply types, code and
        // method name; both calls pass false for both flags.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "113", "enableNewDeviceAcceptNoPincode", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseEnableNewDeviceAcceptNoPincode.class);
    }
}
