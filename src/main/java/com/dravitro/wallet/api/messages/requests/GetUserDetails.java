/*
 * Field-less session request of type GET_USER_DETAILS; the session is read when it is built, and
 * replies map to ResponseUserDetails.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;

/**
 * The signed-in user's details.
 */
public class GetUserDetails extends ApiSessionRequest<ResponseUserDetails> {
    public GetUserDetails() {
        super(RequestType.GET_USER_DETAILS);
    }
}
