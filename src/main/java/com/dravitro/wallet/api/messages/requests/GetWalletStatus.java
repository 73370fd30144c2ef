/*
 * Session request for wallet status. The constructor builds device and user validation objects
 * from the ValidationJson factories, captures the current device from the core manager and keeps
 * the caller's user object. It has the same parts as ExternalSignUp but uses the session base
 * class and also exposes the user validation.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;

public class GetWalletStatus extends ApiSessionRequest<ResponseGetWalletStatus> {
    private final ValidationJson deviceValidation;
    private final ValidationJson userValidation;
    private final UserJson user;
    private final Device device;

    /**
     * The user is stored as passed, with no null check.
     */
    public GetWalletStatus(UserJson user) {
        super(RequestType.GET_WALLET_STATUS);

        deviceValidation = ValidationJson.deviceValidationJson();
        userValidation = ValidationJson.userValidationJson();

        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.user = user;
    }

    public Device getDevice() {
        return device;
    }

    public ValidationJson getDeviceValidation() {
        return deviceValidation;
    }

    public UserJson getUser() {
        return user;
    }

    public ValidationJson getUserValidation() {
        return userValidation;
    }

}
