/*
 * Declares the PIN login call: a LoginWithPincode request sent as method loginWithPincode, code
 * "108", over protocol V2 with ciphered parameters, answered by ResponseLoginWithPincode.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseLoginWithPincode;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.LoginWithPincode;

public final class LoginWithPinCodeApiCall extends ApiCall<LoginWithPincode, ResponseLoginWithPincode> {
    public LoginWithPinCodeApiCall(LoginWithPincode apiRequest) {
        // The class name spells PinCode, while the request, response and method string use
        // Pincode; both flags are false.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "108", "loginWithPincode", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseLoginWithPincode.class);
    }
}
