package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;

/**
 * Activates this device with the code the user received, without a PIN.
 */
public class EnableNewDeviceAcceptNoPincode extends ApiSessionRequest<ResponseEnableNewDeviceAcceptNoPincode> {
    private final String code;

    public EnableNewDeviceAcceptNoPincode(String code) {
        super(RequestType.ENABLE_NEW_DEVICE_ACCEPT_NO_PINCODE);
        this.code = code;
    }
}
