/*
 * Builds the request that resets a user's password, with the user identified only by id. It
 * attaches two validation descriptors from ValidationJson factory methods, the device from the
 * shared core manager and the pincode wrapped as a PincodeJson. Device and user can be swapped
 * through setters after construction, while the validation fields and pincode are set only here.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.AuthorizationCode;

public class ResetPassword extends ApiRequest<ApiResponse> {
    private Device device;
    private UserJson user;
    private PincodeJson pincode;

    private ValidationJson passwordValidationCode;
    private ValidationJson pincodeValidation;

    public ResetPassword(String userId, AuthorizationCode pincode) {
        super(RequestType.RESET_PASSWORD);

        // Only the id is filled in; every other user field keeps whatever a new UserJson starts
        // with.
        this.user = new UserJson();
        this.user.setId(userId);

        this.passwordValidationCode = ValidationJson.passwordValidationJson();
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
        // The device is read when the request is constructed; setDevice replaces it afterwards.
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();

        this.pincode = new PincodeJson(pincode);
    }

    public Device getDevice() {
        return device;
    }

    public UserJson getUser() {
        return user;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setUser(UserJson user) {
        this.user = user;
    }

}
