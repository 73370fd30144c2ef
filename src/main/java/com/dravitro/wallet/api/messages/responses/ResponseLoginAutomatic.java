/*
 * Carries a device ValidationJson, a user ValidationJson, a SessionJson and a UserJson, with no
 * password, pincode or vwKey fields. All four are plain fields with unchecked getters and setters;
 * they start null and are returned by reference.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseLoginAutomatic extends ApiResponse
{
    private ValidationJson deviceValidation;
    private SessionJson session;
    private UserJson user;
    /**
     * Distinct from deviceValidation even though both share the ValidationJson type; keep the
     * setters matched to the right field.
     */
    private ValidationJson userValidation;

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
}
