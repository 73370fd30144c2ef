/*
 * Request of type ADD_PIN_CODE_FINGERPRINT that hands the given Pin to the PIN-validating session
 * base class and adds no fields of its own; its reply is typed ResponseAddPinCodeFingerprint.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;
import com.dravitro.wallet.domain.Pin;

/**
 * Enables fingerprint authorization; the reply's token stands for the PIN afterwards.
 */
public class AddPinCodeFingerprint extends ApiSessionPincodeValidationRequest<ResponseAddPinCodeFingerprint> {
    public AddPinCodeFingerprint(Pin pin) {
        super(RequestType.ADD_PIN_CODE_FINGERPRINT, pin);
    }
}
