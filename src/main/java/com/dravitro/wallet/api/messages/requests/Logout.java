/*
 * Field-less session request of type LOGOUT; RequestType marks its reply as having no body, and it
 * is typed as plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

/**
 * Closes the authenticated session.
 */
public class Logout extends ApiSessionRequest<ApiResponse> {
    public Logout() {
        super(RequestType.LOGOUT);
    }
}
