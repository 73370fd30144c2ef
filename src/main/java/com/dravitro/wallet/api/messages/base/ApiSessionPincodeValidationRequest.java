/*
 * Extends the pincode request with a validation block from ValidationJson.pincodeValidationJson,
 * created in both the PIN and the autologin-code constructors. Gson serializes it next to the
 * pincode.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class ApiSessionPincodeValidationRequest<R extends ApiResponse> extends
        ApiSessionPincodeRequest<R> {
    /**
     * Assigned in every constructor, including when the PIN is null and pincode is therefore
     * absent.
     */
    private final ValidationJson pincodeValidation;

    public ApiSessionPincodeValidationRequest(final RequestType requestType, Pin pincodeText) {
        super(requestType, pincodeText);
        pincodeValidation = ValidationJson.pincodeValidationJson();
    }

    public final ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public ApiSessionPincodeValidationRequest(RequestType autoLoginRequest, AuthorizationCode autologinCode) {
        super(autoLoginRequest, autologinCode);
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
    }
}
