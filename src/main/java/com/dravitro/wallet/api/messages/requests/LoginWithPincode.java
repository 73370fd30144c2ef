/*
 * Login request that combines credentials with a pincode. The constructor builds device and
 * pincode validation objects, captures the current device, fills a fresh user object with id and
 * password, and wraps the authorization code in a PincodeJson. It extends the plain request base,
 * so the pincode travels in this class's own fields rather than through the session-and-pincode
 * base.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseLoginWithPincode;
import com.dravitro.wallet.domain.AuthorizationCode;

public class LoginWithPincode extends ApiRequest<ResponseLoginWithPincode> {
    /**
     * Created eagerly so the constructor can fill it with setters; because the field is final, the
     * user object is never replaced.
     */
    private final UserJson user = new UserJson();
    private final ValidationJson deviceValidation;
    private final Device device;
    private final ValidationJson pincodeValidation;
    private final PincodeJson pincode;

    public LoginWithPincode(String id, String pwd, AuthorizationCode code) {
        super(RequestType.LOGIN_WITH_PINCODE);

        deviceValidation = ValidationJson.deviceValidationJson();
        device = Sparkling18Core.coreManager.deviceCore.getDevice();
        pincodeValidation = ValidationJson.pincodeValidationJson();

        user.setId(id);
        user.setPwd(pwd);
        pincode = new PincodeJson(code);
    }

    public Device getDevice() {
        return device;
    }

    public ValidationJson getDeviceValidation() {
        return deviceValidation;
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public UserJson getUser() {
        return user;
    }

}
