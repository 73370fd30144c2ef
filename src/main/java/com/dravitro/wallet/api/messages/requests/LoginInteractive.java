/*
 * Interactive login request built from a user id and password. The constructor creates the device
 * validation, captures the current device and fills a freshly created user object. An optional
 * platform string can be added through the three-argument constructor.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseLoginInteractive;

public class LoginInteractive extends ApiRequest<ResponseLoginInteractive> {
    private final UserJson user = new UserJson();
    private final ValidationJson deviceValidation;
    private final Device device;

    public LoginInteractive(String id, String pwd) {
        super(RequestType.LOGIN_INTERACTIVE);

        deviceValidation = ValidationJson.deviceValidationJson();
        device = Sparkling18Core.coreManager.deviceCore.getDevice();

        user.setId(id);
        user.setPwd(pwd);
    }

    public LoginInteractive(String id, String pwd, String platform) {
        // Chains to the two-argument constructor so that validation, device and credentials are
        // set first; only then is the platform set on the same user object.
        this(id, pwd);
        user.setPlatform(platform);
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
