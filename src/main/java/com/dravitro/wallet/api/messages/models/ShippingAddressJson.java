/*
 * Read-only holder for one shipping address: it has no constructor or setter, only getters, so any
 * field left unset reads as its Java default (0, null or false). isDefault flags whether this is
 * the user's default address among those listed.
 */
package com.dravitro.wallet.api.messages.models;

/**
 * A shipping address as the server lists it.
 */
public class ShippingAddressJson {
    private int id;
    private String recipientName;
    private String recipientPhone;
    private String address;
    private String zipCode;
    private String city;
    private String country;
    private String stateProvince;
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
