/*
 * Carries a Device, a SessionJson, a UserJson and two ValidationJson values (device and user),
 * with no password or pincode validation. Each field has a plain getter and setter; values start
 * null and are stored and returned by reference without any checks.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseExternalSignUp extends ApiResponse
{

    /**
     * The only reply in this group that stores a Device object alongside its deviceValidation.
     */
    private Device device;
    private ValidationJson deviceValidation;
    private SessionJson session;
    private UserJson user;
    private ValidationJson userValidation;

    public Device getDevice()
    {
        return device;
    }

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

    public void setDevice(Device device)
    {
        this.device = device;
    }

    public void setDeviceValidation(ValidationJson deviceValidation)
    {
        this.deviceValidation = deviceValidation;
    }

    public void setSession(SessionJson session)
    {
        this.session = session;
    }

    public void setUser(UserJson user)
    {
        this.user = user;
    }

    public void setUserValidation(ValidationJson userValidation)
    {
        this.userValidation = userValidation;
    }
}
