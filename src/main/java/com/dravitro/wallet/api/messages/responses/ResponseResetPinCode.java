/*
 * Reply that nests the new PIN's validation data one level down: getResetPinCodeJson returns the
 * wrapper, and the wrapper's getPincodeValidation returns the ValidationJson.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseResetPinCode extends ApiResponse {
    /**
     * Null until set, so callers must check it before they reach the nested ValidationJson.
     */
    private ResetPinCodeJson resetPinCode;

    public ResetPinCodeJson getResetPinCodeJson() {
        return resetPinCode;
    }

    /**
     * The new PIN's validation hash.
     */
    public static class ResetPinCodeJson {
        private ValidationJson pincodeValidation;

        public ValidationJson getPincodeValidation() {
            return pincodeValidation;
        }
    }
}
