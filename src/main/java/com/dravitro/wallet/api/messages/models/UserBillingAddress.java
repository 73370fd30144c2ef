/*
 * Read-only billing address with five string fields and getters only; with no constructor or
 * setters here, any field left unset reads as null.
 */
package com.dravitro.wallet.api.messages.models;

/**
 * The billing address registered under a VAT code.
 */
public class UserBillingAddress {
    private String name;
    private String address;
    private String city;
    private String stateProvince;
    private String zipCode;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public String getZipCode() {
        return zipCode;
    }
}
