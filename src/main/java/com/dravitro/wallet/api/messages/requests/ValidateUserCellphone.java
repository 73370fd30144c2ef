/*
 * Builds the VALIDATE_USER_CELLPHONE session request from a domain PhoneNumber; the reply is a
 * plain ApiResponse, so only its base fields show whether the request succeeded.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.api.messages.enums.RequestType;

/**
 * Asks the server to send the phone validation SMS.
 */
public class ValidateUserCellphone extends ApiSessionRequest<ApiResponse> {
    private final PhoneNumber cellphone;

    public ValidateUserCellphone(PhoneNumber cellphone) {
        super(RequestType.VALIDATE_USER_CELLPHONE);
        this.cellphone = cellphone;
    }
}
