/*
 * Response message that carries a user as UserJson; getUserDetails turns it into a domain User.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.User;

public class ResponseUserDetails extends ApiResponse {

    private UserJson user;

    public final UserJson getUser() {
        return user;
    }

    /**
     * Builds a new User from the stored UserJson on every call.
     */
    public final User getUserDetails() {
        return new User(user);
    }

    public final void setUser(UserJson user) {
        this.user = user;
    }
}
