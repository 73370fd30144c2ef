/*
 * Builds the VALIDATE_USER_EMAIL session request; the address travels as a raw String, whereas
 * ValidateUserCellphone uses the PhoneNumber type.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

/**
 * Asks the server to send the e-mail validation message.
 */
public class ValidateUserEmail extends ApiSessionRequest<ApiResponse> {
    private final String email;

    public ValidateUserEmail(String email) {
        super(RequestType.VALIDATE_USER_EMAIL);
        this.email = email;
    }
}
