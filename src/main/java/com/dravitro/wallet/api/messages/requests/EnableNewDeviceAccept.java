/*
 * Request that accepts enabling a new device. It goes through the session-and-pincode base class,
 * which receives the authorization code. This class adds the caller's user object and the
 * confirmation code, wrapped in a nested holder.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.domain.AuthorizationCode;

public class EnableNewDeviceAccept extends ApiSessionPincodeValidationRequest<ResponseEnableNewDeviceAccept> {
    private UserJson user;
    private CodeJson confirmationCode;

    public EnableNewDeviceAccept(UserJson user, String code, AuthorizationCode authorizationCode) {
        super(RequestType.ENABLE_NEW_DEVICE_ACCEPT, authorizationCode);
        this.user = user;
        // The raw string is wrapped, so getConfirmationCode returns an object whose only property
        // is code.
        this.confirmationCode = new EnableNewDeviceAccept.CodeJson(code);
    }

    public CodeJson getConfirmationCode() {
        return confirmationCode;
    }

    public UserJson getUser() {
        return user;
    }

    /**
     * Immutable holder for the confirmation code; a null code is stored as given.
     */
    public static class CodeJson {
        private final String code;

        public CodeJson(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

    }

}
