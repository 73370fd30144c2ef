/*
 * Reply carrying the ValidationJson for the new password; the field is null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseUpdateUserPassword extends ApiResponse {
    private ValidationJson passwordValidationCode;

    public ValidationJson getPasswordValidationCode() {
        return passwordValidationCode;
    }
}
