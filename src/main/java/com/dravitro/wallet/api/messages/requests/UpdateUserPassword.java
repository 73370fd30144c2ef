/*
 * Builds the UPDATE_USER_PASSWORD request with the old password, the new password and the PIN; the
 * reply, ResponseUpdateUserPassword, carries a ValidationJson.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateUserPassword;
import com.dravitro.wallet.domain.AuthorizationCode;

/**
 * Changes the user's password, authorized by PIN.
 */
public class UpdateUserPassword extends ApiSessionPincodeValidationRequest<ResponseUpdateUserPassword> {
    /**
     * Both passwords are stored as given, and the constructor checks neither for null nor whether
     * the two are equal.
     */
    private final String oldPassword;
    private final String newPassword;

    public UpdateUserPassword(String oldPassword, String newPassword, AuthorizationCode pincode) {
        super(RequestType.UPDATE_USER_PASSWORD, pincode);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
