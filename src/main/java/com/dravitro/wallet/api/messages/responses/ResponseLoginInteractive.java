/*
 * Carries device and user ValidationJson values, a SessionJson, a UserJson and a fifth
 * ValidationJson named vwKey. Each field has a plain getter and setter with no checks; values
 * start null, and getters return the stored references.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseLoginInteractive extends ApiResponse
{
    private ValidationJson deviceValidation;
    private SessionJson session;
    private UserJson user;
    private ValidationJson userValidation;
    /**
     * Same ValidationJson type as the other validation fields, stored and returned the same way.
     */
    private ValidationJson vwKey;

    public ValidationJson getDeviceValidation()
    {
        return deviceValidation;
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

    public void setDeviceValidation(ValidationJson validationjson)
    {
        deviceValidation = validationjson;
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

    /**
     * Like the other setters, it accepts null and simply overwrites the previous value.
     */
    public void setVwKey(ValidationJson validationjson)
    {
        vwKey = validationjson;
    }
}
