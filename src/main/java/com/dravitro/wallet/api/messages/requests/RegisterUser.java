/*
 * Registration request. The constructor captures the current device, fills a fresh user object
 * with id, password, email, phone number and four consent flags, and wraps the pin in a
 * PincodeJson. Getters expose the device, the pincode and the user.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Pin;

public class RegisterUser extends ApiRequest<ResponseRegisterUser> {
    private final UserJson user = new UserJson();
    private final Device device;
    private final PincodeJson pincode;

    public RegisterUser(String id, String pwd, Pin pin, String email, PhoneNumber cellphone, boolean[] authorizations) {
        super(RequestType.REGISTER_USER);

        device = Sparkling18Core.coreManager.deviceCore.getDevice();

        user.setId(id);
        user.setPwd(pwd);
        user.setEmail(email);
        user.setCellphone(cellphone);
        // authorizations is read by position: index 0 is service, 1 commercial, 2 behavior, 3
        // transfer. A shorter array throws ArrayIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        user.setUserDataServiceAuth(authorizations[0]);
        user.setUserDataCommercialAuth(authorizations[1]);
        user.setUserDataBehaviorAuth(authorizations[2]);
        user.setUserDataTransferAuth(authorizations[3]);

        pincode = new PincodeJson(pin);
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
