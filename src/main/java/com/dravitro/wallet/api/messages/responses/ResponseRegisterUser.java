/*
 * Carries device, password, pincode and user ValidationJson values, a vwKey ValidationJson and a
 * SessionJson, and unlike the login and device-accept replies has no UserJson field. Each of the
 * six fields has a bare getter and setter; nothing is checked, values start null and are returned
 * by reference.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseRegisterUser extends ApiResponse
{
    private ValidationJson deviceValidation;
    private ValidationJson passwordValidationCode;
    private ValidationJson pincodeValidation;
    private SessionJson session;
    private ValidationJson userValidation;
    /**
     * Shares the ValidationJson type with the four validation fields and is stored and returned
     * the same way.
     */
    private ValidationJson vwKey;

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

    public SessionJson getSession()
    {
        return session;
    }

    public ValidationJson getUserValidation()
    {
        return userValidation;
    }

    public ValidationJson getVwKey()
    {
        return vwKey;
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

    /**
     * Stores the given reference directly, null included.
     */
    public void setSession(SessionJson sessionjson)
    {
        session = sessionjson;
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
