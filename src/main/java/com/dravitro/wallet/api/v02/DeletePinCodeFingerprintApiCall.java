/*
 * Ties DeletePinCodeFingerprint to a plain ApiResponse under protocol V2, with method
 * deletePinCodeFingerprint, code "120" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.DeletePinCodeFingerprint;

public final class DeletePinCodeFingerprintApiCall extends ApiCall<DeletePinCodeFingerprint, ApiResponse> {
    public DeletePinCodeFingerprintApiCall(DeletePinCodeFingerprint apiRequest) {
        // Both flags are true, unlike the false then true of AddPinCodeFingerprintApiCall; the
        // reply is the base type, so no token comes back in a typed field.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "120", "deletePinCodeFingerprint", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
