/*
 * Holds two strings, moduleName and token, each behind a plain getter and setter.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseGetToken extends ApiResponse {
    /**
     * Package-private rather than private, so classes in this package can read or write both
     * fields without the accessors.
     */
    String moduleName;
    String token;

    public String getModuleName() {
        return moduleName;
    }

    public String getToken() {
        return token;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
