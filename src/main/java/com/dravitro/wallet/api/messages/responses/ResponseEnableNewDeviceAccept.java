/*
 * Holds a reply made of four ValidationJson values (device, password, pincode and user), a
 * SessionJson and a UserJson, each in its own private field with a plain getter and setter.
 * Nothing is computed, checked or copied: every field stays null until its setter runs, a setter
 * given null stores null, and each getter hands back the stored reference.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

/**
 * Adds these six fields to whatever ApiResponse itself declares; no constructor is written, so the
 * implicit no-argument one is used.
 */
public class ResponseEnableNewDeviceAccept extends ApiResponse {

    private ValidationJson deviceValidation;
    /**
     * Despite the Code suffix, this is the same ValidationJson type as the other three validation
     * fields.
     */
    private ValidationJson passwordValidationCode;
    private ValidationJson pincodeValidation;
    /**
     * Session and user are returned as the very instances stored here, so a caller that changes
     * them changes this response too.
     */
    private SessionJson session;
    private UserJson user;
    private ValidationJson userValidation;

    public ValidationJson getDeviceValidation() {
        return deviceValidation;
    }

    public ValidationJson getPasswordValidationCode() {
        return passwordValidationCode;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public SessionJson getSession() {
        return session;
    }

    public UserJson getUser() {
        return user;
    }

    public ValidationJson getUserValidation() {
        return userValidation;
    }

    public void setDeviceValidation(ValidationJson deviceValidation) {
        this.deviceValidation = deviceValidation;
    }

    public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
        this.passwordValidationCode = passwordValidationCode;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation) {
        this.pincodeValidation = pincodeValidation;
    }

    public void setSession(SessionJson session) {
        this.session = session;
    }

    public void setUser(UserJson user) {
        this.user = user;
    }

    public void setUserValidation(ValidationJson userValidation) {
        this.userValidation = userValidation;
    }
}
