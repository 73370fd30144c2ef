/*
 * Request for external sign-up. The constructor builds device and user validation objects from the
 * ValidationJson factories, captures the current device from the core manager, and keeps the
 * caller's user object. Getters expose the device, the device validation and the user.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;

public class ExternalSignUp extends ApiRequest<ResponseExternalSignUp> {
    private final ValidationJson deviceValidation;
    private final ValidationJson userValidation;
    private final UserJson user;
    private final Device device;

    public ExternalSignUp(UserJson user) {
        super(RequestType.EXTERNAL_SIGN_UP);

        deviceValidation = ValidationJson.deviceValidationJson();
        userValidation = ValidationJson.userValidationJson();

        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        // The user object is kept by reference, so changes the caller makes to it later are
        // visible through getUser.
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

}
