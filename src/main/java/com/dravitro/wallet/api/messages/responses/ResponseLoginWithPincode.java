/*
 * Carries device, password and user ValidationJson values, a SessionJson, a UserJson and a vwKey
 * ValidationJson, without the pincodeValidation field that the device-accept and register replies
 * have. Every field has a bare getter and setter; nothing is derived or validated, values start
 * null and are returned by reference.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseLoginWithPincode extends ApiResponse
{
    private ValidationJson deviceValidation;
    /**
     * The only field here added beyond the interactive login reply's five.
     */
    private ValidationJson passwordValidationCode;
    private SessionJson session;
    private UserJson user;
    private ValidationJson userValidation;
    private ValidationJson vwKey;

    public ValidationJson getDeviceValidation()
    {
        return deviceValidation;
    }

    public ValidationJson getPasswordValidationCode()
    {
        return passwordValidationCode;
    }

    public SessionJson getSession()
    {
        return session;
    }

    public UserJson getUser()
    {
        return user;
    }

    public ValidationJson getUserValidation()
    {
        return userValidation;
    }

    public ValidationJson getVwKey()
    {
        return vwKey;
    }

    /**
     * Parameters are named after their type, so each assignment targets the field without needing
     * this.
     */
    public void setDeviceValidation(ValidationJson validationjson)
    {
        deviceValidation = validationjson;
    }

    public void setPasswordValidationCode(ValidationJson validationjson)
    {
        passwordValidationCode = validationjson;
    }

    public void setSession(SessionJson sessionjson)
    {
        session = sessionjson;
    }

    public void setUser(UserJson userjson)
    {
        user = userjson;
    }

    public void setUserValidation(ValidationJson validationjson)
    {
        userValidation = validationjson;
    }

    public void setVwKey(ValidationJson validationjson)
    {
        vwKey = validationjson;
    }
}
