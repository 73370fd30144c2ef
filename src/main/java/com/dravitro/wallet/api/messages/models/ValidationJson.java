/*
 * Wraps one immutable hash string taken from a core component. The constructor is private, so
 * instances come only from the four static factories, each of which reads its value through
 * Sparkling18Core.coreManager when called; that manager and its cores must be set before any
 * factory runs.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.Sparkling18Core;

public class ValidationJson {

    private final String hash;

    private ValidationJson(String hash) {
        this.hash = hash;
    }

    public static ValidationJson deviceValidationJson() {
        return new ValidationJson(Sparkling18Core.coreManager.deviceCore.getDeviceValidation());
    }

    public static ValidationJson passwordValidationJson() {
        return new ValidationJson(Sparkling18Core.coreManager.authenticationCore.getPasswordValidationCode());
    }

    public static ValidationJson pincodeValidationJson() {
        return new ValidationJson(Sparkling18Core.coreManager.authenticationCore.getPinValidation());
    }

    public static ValidationJson userValidationJson() {
        return new ValidationJson(Sparkling18Core.coreManager.authenticationCore.getUserValidation());
    }

    public String getHash() {
        return hash;
    }

}
