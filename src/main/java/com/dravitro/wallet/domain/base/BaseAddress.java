/*
 * Holds the address fields shared by its subclasses: id, street, city, country, province, zip code
 * and a default flag, each with a getter and setter. The fields are protected, so subclasses can
 * reach them without going through the accessors.
 */
package com.dravitro.wallet.domain.base;

import java.io.Serializable;

/**
 * The fields that billing and shipping addresses share.
 */
public class BaseAddress implements Serializable {
    /**
     * This is a boxed Integer, so it stays null until set, unlike the primitive long id in
     * BillingAddress.
     */
    protected Integer id;
    protected String address;
    protected String city;
    protected String country;
    protected String stateProvince;
    protected String zipCode;
    /**
     * It starts false; the isDefault and setDefault pair follows the bean naming for a boolean
     * property.
     */
    protected boolean isDefault;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
