/*
 * Request for disabling a wallet. When ApiRequest builds the message, Gson serializes the pincode,
 * its validation block, the device and the user alongside any inherited fields.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.AuthorizationCode;

public class ApiSessionDisableWalletRequest<T extends ApiResponse>
        extends ApiSessionRequest<T> {

    private PincodeJson pincode;
    private ValidationJson pincodeValidation;
    private final Device device;
    private final UserJson user;

    /**
     * Wraps the authorization code as the pincode and attaches the standard pincode validation
     * block.
     */
    public ApiSessionDisableWalletRequest(RequestType requestType, AuthorizationCode authorizationCode, Device device, UserJson user) {
        super(requestType);
        this.pincode = new PincodeJson(authorizationCode);
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
        this.device = device;
        this.user = user;
    }

    public Device getDevice() {
        return device;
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


    /**
     * Leaves pincode and pincodeValidation null; Gson's default setup omits null fields, so this
     * variant sends only device and user besides inherited data.
     */
    public ApiSessionDisableWalletRequest(final RequestType requestType, Device device, UserJson user) {
        super(requestType);
        this.device = device;
        this.user = user;
    }

}
