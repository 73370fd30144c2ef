/*
 * Builds the request that registers a new wallet user. It carries the user's credentials and
 * contact data, the pincode wrapped as a PincodeJson, and the device read from the shared core
 * manager. Each constructor fills the user and pincode once, and the getters only hand back those
 * final fields.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;

public class RegisterWalletUser extends ApiRequest<ResponseRegisterUser> {
    /**
     * Field initializers run after the superclass constructor, so each instance reads the device
     * once, at creation, whichever constructor is used.
     */
    private final Device device = Sparkling18Core.coreManager.deviceCore.getDevice();
    private final UserJson user;
    private final PincodeJson pincode;

    /**
     * userDataAuth must hold at least four flags, read by position: 0 service, 1 commercial, 2
     * behavior, 3 transfer; a shorter array throws ArrayIndexOutOfBoundsException and a null one
     * throws NullPointerException.
     */
    public RegisterWalletUser(String userId, String userPwd, AuthorizationCode pincode, String userEmail, PhoneNumber userCellphone, boolean[] userDataAuth) {
        super(RequestType.REGISTER_WALLET_USER);

        user = new UserJson();
        user.setId(userId);
        user.setPwd(userPwd);
        user.setEmail(userEmail);
        user.setCellphone(userCellphone);
        user.setUserDataServiceAuth(userDataAuth[0]);
        user.setUserDataCommercialAuth(userDataAuth[1]);
        user.setUserDataBehaviorAuth(userDataAuth[2]);
        user.setUserDataTransferAuth(userDataAuth[3]);



        this.pincode = new PincodeJson(pincode);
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


    /**
     * Builds a new UserJson from the given user rather than storing the caller's object in the
     * field.
     */
    public RegisterWalletUser(UserJson user, AuthorizationCode pincode) {
        super(RequestType.REGISTER_WALLET_USER);

        this.user = new UserJson(user);

        this.pincode = new PincodeJson(pincode);
    }
}
