/*
 * Starts a password reset for a user given by id, sending the caller's locale and the wallet name
 * read from the shared device core. All three fields can be changed afterwards through setters.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;

public class StartResetPassword extends ApiRequest<ApiResponse> {
    private UserJson user;
    private String walletName;
    private String locale;

    public StartResetPassword(String userId, String locale) {
        super(RequestType.ADD_BILLING_ADDRESS);
        // Only the id is set on the new UserJson; its other fields keep their initial values.
        this.user = new UserJson();
        this.user.setId(userId);

        // The wallet name String is read once, at construction, so later changes in the device
        // core do not reach this request unless setWalletName is called.
        this.walletName = Sparkling18Core.coreManager.deviceCore.getWalletName();

        this.locale = locale;
    }


    public String getLocale() {
        return locale;
    }

    public UserJson getUser() {
        return user;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setUser(UserJson user) {
        this.user = user;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

}
