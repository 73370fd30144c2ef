/*
 * Request that completes boarding of a new device. It carries the current device, the caller's
 * user object, a pincode built from a list of CucpeJson entries, and the numeric code of the
 * chosen verification mode. The device is taken from the core manager in a field initializer, so
 * it is captured before the constructor body runs.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;

import java.util.ArrayList;

public class EnableNewDeviceCompleteBoarding extends ApiRequest<ResponseEnableNewDeviceCompleteBoarding> {
    private final Device device = Sparkling18Core.coreManager.deviceCore.getDevice();
    private final PincodeJson pincode;
    private int verificationBy;
    private UserJson user;

    public EnableNewDeviceCompleteBoarding(UserJson user, EnableNewDeviceReq.VerificationMode mode, ArrayList<CucpeJson> cucpeList) {
        super(RequestType.ENABLE_NEW_DEVICE_COMPLETE_BOARDING);
        this.user = user;
        pincode = new PincodeJson(cucpeList);
        // Stores the mode's int code rather than the enum itself, so mode must be non-null or a
        // NullPointerException is thrown here.
        verificationBy = mode.code;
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
