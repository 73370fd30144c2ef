/*
 * Holds four consent flags as primitive booleans. They are either set one by one after the no-arg
 * constructor, which leaves all four false, or copied in one step from a UserJson.
 */
package com.dravitro.wallet.api.messages.models;

import java.io.Serializable;

public class UserConsentJson implements Serializable {

    /**
     * Primitive booleans, so an absent consent reads as false and cannot be told apart from an
     * explicit refusal.
     */
    private boolean userDataBehaviorAuth,
                    userDataCommercialAuth,
                    userDataServiceAuth,
                    userDataTransferAuth;

    public UserConsentJson() {}

    public boolean isUserDataBehaviorAuth() {
        return userDataBehaviorAuth;
    }

    public boolean isUserDataCommercialAuth() {
        return userDataCommercialAuth;
    }

    public boolean isUserDataServiceAuth() {
        return userDataServiceAuth;
    }

    public boolean isUserDataTransferAuth() {
        return userDataTransferAuth;
    }

    public void setUserDataBehaviorAuth(boolean userDataBehaviorAuth) {
        this.userDataBehaviorAuth = userDataBehaviorAuth;
    }

    public void setUserDataCommercialAuth(boolean userDataCommercialAuth) {
        this.userDataCommercialAuth = userDataCommercialAuth;
    }

    public void setUserDataServiceAuth(boolean userDataServiceAuth) {
        this.userDataServiceAuth = userDataServiceAuth;
    }

    public void setUserDataTransferAuth(boolean userDataTransferAuth) {
        this.userDataTransferAuth = userDataTransferAuth;
    }

    /**
     * Reads the four flags once from userJson. Because they are primitives, they are copied by
     * value, so later changes to userJson do not reach this object. A null userJson throws
     * NullPointerException.
     */
    public UserConsentJson (UserJson userJson){
        this.userDataServiceAuth = userJson.isUserDataServiceAuth();
        this.userDataBehaviorAuth = userJson.isUserDataBehaviorAuth();
        this.userDataTransferAuth = userJson.isUserDataTransferAuth();
        this.userDataCommercialAuth = userJson.isUserDataCommercialAuth();
    }
}
