/*
 * Mutable holder for four string settings: group, merchant alias, old number and secret key. Each
 * is exposed through a getter and setter that store and return the value unchanged, null included.
 */
package com.dravitro.wallet.api.messages.models;

public class TerminalConfig {

    private String group;
    private String merchantAlias;
    private String oldNumber;
    private String secretKey;

    public String getGroup() {
        return group;
    }

    public String getMerchantAlias() {
        return merchantAlias;
    }

    public String getOldNumber() {
        return oldNumber;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMerchantAlias(String merchantAlias) {
        this.merchantAlias = merchantAlias;
    }

    public void setOldNumber(String oldNumber) {
        this.oldNumber = oldNumber;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
