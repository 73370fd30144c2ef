/*
 * Request that prepares enabling a new device. The constructor captures the current device from
 * the core manager and fills a freshly created user object with the given id and password. Unlike
 * the extra-device variant, it carries no pincode.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;

public class EnableNewDevicePrepare extends ApiRequest<ResponseEnableNewDevicePrepare> {
    private final UserJson user = new UserJson();
    private final Device device;

    public EnableNewDevicePrepare(String id, String pwd) {
        super(RequestType.ENABLE_NEW_DEVICE_PREPARE);

        device = Sparkling18Core.coreManager.deviceCore.getDevice();

        user.setId(id);
        user.setPwd(pwd);
    }

    public Device getDevice() {
        return device;
    }

    public UserJson getUser() {
        return user;
    }

}
