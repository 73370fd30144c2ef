/*
 * Carries the same six fields and types as ResponseEnableNewDeviceAccept: four ValidationJson
 * values, a SessionJson and a UserJson. Each has a bare getter and setter with no checks, so
 * values start null and a getter returns exactly what was last set, null included.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

/**
 * The class name suggests no pincode, but a pincodeValidation field and its accessors are still
 * present and behave like the others.
 */
public class ResponseEnableNewDeviceAcceptNoPincode extends ApiResponse
{
    private ValidationJson deviceValidation;
    private ValidationJson passwordValidationCode;
    /**
     * Stays null unless setPincodeValidation is called; callers must not assume a value here.
     */
    private ValidationJson pincodeValidation;
    private SessionJson session;
    private UserJson user;
    private ValidationJson userValidation;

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

    public UserJson getUser()
    {
        return user;
    }

    public ValidationJson getUserValidation()
    {
        return userValidation;
    }

    /**
     * Setter parameters are named after their type rather than the field, so the assignments need
     * no this qualifier.
     */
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
}
