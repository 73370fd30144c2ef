/*
 * Reply holding a UserJson, which getUser returns as it is; the value is null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;

public class ResponseEnableNewDevicePrepare extends ApiResponse {
    private UserJson user;

    public UserJson getUser() {
        return user;
    }
}
