/*
 * Builds the request that prepares enabling an extra device for a user, with the request type
 * fixed to ENABLE_EXTRA_USER_DEVICE_PREPARE. The constructor snapshots the current device from the
 * shared core manager, fills a freshly created user object with the given id and password, and
 * wraps the authorization code in a PincodeJson. The three getters expose these parts.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableExtraUserDevicePrepare;
import com.dravitro.wallet.domain.AuthorizationCode;

public class EnableExtraUserDevicePrepare extends ApiRequest<ResponseEnableExtraUserDevicePrepare> {
    private final UserJson user = new UserJson();
    private final Device device;
    private final PincodeJson pincode;

    public EnableExtraUserDevicePrepare(String id, String pwd, AuthorizationCode code) {
        super(RequestType.ENABLE_EXTRA_USER_DEVICE_PREPARE);
        // The device is read once here, so later changes in the device core do not reach an
        // already built request.
        device = Sparkling18Core.coreManager.deviceCore.getDevice();
        user.setId(id);
        user.setPwd(pwd);
        pincode = new PincodeJson(code);
    }

    public Device getDevice() {
        return device;
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public UserJson getUser() {
        return user;
    }

}
