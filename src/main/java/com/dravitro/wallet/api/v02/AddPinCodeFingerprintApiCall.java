/*
 * Ties AddPinCodeFingerprint to ResponseAddPinCodeFingerprint, whose reply carries the fingerprint
 * token, under protocol V2, with method addPinCodeFingerprint, code "119" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddPinCodeFingerprint;

public final class AddPinCodeFingerprintApiCall extends ApiCall<AddPinCodeFingerprint, ResponseAddPinCodeFingerprint> {
    public AddPinCodeFingerprintApiCall(AddPinCodeFingerprint apiRequest) {
        // The flags are false then true, while DeletePinCodeFingerprintApiCall passes true for
        // both.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "119", "addPinCodeFingerprint", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseAddPinCodeFingerprint.class);
    }
}
