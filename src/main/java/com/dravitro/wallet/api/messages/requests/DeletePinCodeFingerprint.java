/*
 * Session request of type DELETE_PIN_CODE_FINGERPRINT with no fields of its own; the PIN goes to
 * the validating base class, and RequestType marks its reply as having no body.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

/**
 * Disables fingerprint authorization.
 */
public class DeletePinCodeFingerprint extends ApiSessionPincodeValidationRequest<ApiResponse> {
    public DeletePinCodeFingerprint(AuthorizationCode pincode) {
        super(RequestType.DELETE_PIN_CODE_FINGERPRINT, pincode);
    }
}
