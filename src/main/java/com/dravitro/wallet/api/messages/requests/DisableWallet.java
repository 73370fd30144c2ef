/*
 * Request of type DISABLE_WALLET that passes the device and user straight to
 * ApiSessionDisableWalletRequest and adds nothing; RequestType marks its reply as bodiless, and it
 * is typed as plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionDisableWalletRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;

/**
 * Disables the user's wallet on this device.
 */
public class DisableWallet extends ApiSessionDisableWalletRequest<ApiResponse> {

    public DisableWallet(Device device, UserJson user) {
        super(RequestType.DISABLE_WALLET, device, user);
    }
}
