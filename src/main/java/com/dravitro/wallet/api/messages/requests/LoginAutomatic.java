/*
 * Automatic login request that takes no arguments. The constructor builds user and device
 * validation objects from the ValidationJson factories and captures the current device from the
 * core manager. It extends the plain request base rather than the session one, and it has no user
 * id or password field.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseLoginAutomatic;

public class LoginAutomatic extends ApiRequest<ResponseLoginAutomatic> {
    private final ValidationJson userValidation;
    private final ValidationJson deviceValidation;
    private final Device device;

    public LoginAutomatic() {
        super(RequestType.LOGIN_AUTOMATIC);

        userValidation = ValidationJson.userValidationJson();
        deviceValidation = ValidationJson.deviceValidationJson();
        device = Sparkling18Core.coreManager.deviceCore.getDevice();
    }

    public Device getDevice() {
        return device;
    }

    public ValidationJson getDeviceValidation() {
        return deviceValidation;
    }

    public ValidationJson getUserValidation() {
        return userValidation;
    }

}
