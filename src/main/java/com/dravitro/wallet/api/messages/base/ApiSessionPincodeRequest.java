/*
 * Request that adds a pincode to the serialized parameters, built either from a PIN or from an
 * autologin authorization code.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class ApiSessionPincodeRequest<R extends ApiResponse> extends
        ApiSessionRequest<R> {
    private final PincodeJson pincode;

    public ApiSessionPincodeRequest(final RequestType requestType, Pin pincodeText) {
        super(requestType);
        // A null PIN leaves pincode null, so Gson omits it from the JSON entirely.
        pincode = pincodeText != null ? new PincodeJson(pincodeText) : null;
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public ApiSessionPincodeRequest(RequestType loginWithAutologin, AuthorizationCode autologinCode) {
        super(loginWithAutologin);
        this.pincode = new PincodeJson(autologinCode);
    }
}
