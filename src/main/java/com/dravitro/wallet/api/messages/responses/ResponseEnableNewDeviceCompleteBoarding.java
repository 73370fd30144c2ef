/*
 * Carries four ValidationJson values (device, password, pincode and user) and a UserJson, with no
 * SessionJson field, unlike the device-accept replies. Every field has a bare getter and setter;
 * nothing is validated, and all values start null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseEnableNewDeviceCompleteBoarding extends ApiResponse
{
    private ValidationJson deviceValidation;
    private ValidationJson passwordValidationCode;
    private ValidationJson pincodeValidation;
    private UserJson user;
    private ValidationJson userValidation;

    /**
     * Sets nothing, so every field keeps its default of null; it behaves exactly like the implicit
     * constructor Java would supply.
     */
    public ResponseEnableNewDeviceCompleteBoarding()
    {
    }

    /**
     * Returns the stored reference, which is null if setDeviceValidation was never called.
     */
    public ValidationJson getDeviceValidation()
    {
        return deviceValidation;
    }

    public ValidationJson getPasswordValidationCode()
    {
        return passwordValidationCode;
    }

    public ValidationJson getPincodeValidation()
    {
        return pincodeValidation;
    }

    public UserJson getUser()
    {
        return user;
    }

    public ValidationJson getUserValidation()
    {
        return userValidation;
    }

    public void setDeviceValidation(ValidationJson validationjson)
    {
        deviceValidation = validationjson;
    }

    public void setPasswordValidationCode(ValidationJson validationjson)
    {
        passwordValidationCode = validationjson;
    }

    public void setPincodeValidation(ValidationJson validationjson)
    {
        pincodeValidation = validationjson;
    }

    public void setUser(UserJson userjson)
    {
        user = userjson;
    }

    public void setUserValidation(ValidationJson validationjson)
    {
        userValidation = validationjson;
    }
}
