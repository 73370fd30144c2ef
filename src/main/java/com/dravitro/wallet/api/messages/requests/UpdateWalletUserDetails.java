/*
 * Builds the UPDATE_WALLET_USER_DETAILS request from a domain User and the PIN; the reply is a
 * plain ApiResponse, so no updated user comes back in a typed field.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.User;

/**
 * Changes the user's details, authorized by PIN.
 */
public class UpdateWalletUserDetails extends ApiSessionPincodeValidationRequest<ApiResponse> {
    /**
     * Holds the caller's User reference, not a copy.
     */
    private final User user;

    public UpdateWalletUserDetails(User user, AuthorizationCode pincode) {
        super(RequestType.UPDATE_WALLET_USER_DETAILS, pincode);
        this.user = user;
    }
}
