/*
 * Shipping address that adds a recipient name and phone to the address fields inherited from
 * BaseAddress, overriding its accessors with direct field reads and writes. toFullAddress joins
 * those fields into one display line and leaves out an empty state or zip code.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.domain.base.BaseAddress;

public class ShippingAddressMarketplace extends BaseAddress {

    private String recipientName;
    private String recipientPhone;

    public ShippingAddressMarketplace() {
    }

    /**
     * The arguments are renamed on the way into the inherited fields: sDefaultId goes to id,
     * zipcode to zipCode and province to stateProvince.
     */
    public ShippingAddressMarketplace(int sDefaultId, String recipientName, String recipientPhone, String address, String zipcode, String city, String country, String province, boolean isDefault) {
        this.id = sDefaultId;
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
        this.address = address;
        this.zipCode = zipcode;
        this.city = city;
        this.country = country;
        this.stateProvince = province;
        this.isDefault = isDefault;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    @Override
    public String getStateProvince() {
        return stateProvince;
    }

    @Override
    public String getZipCode() {
        return zipCode;
    }

    /**
     * Example: address "Main St 1", city "Springfield", state "il" and zip "62701" give "Main St 1
     * - Springfield (IL) - 62701"; with the state and zip null or empty the result is "Main St 1 -
     * Springfield". A null address or city appears as the text null.
     */
    public String toFullAddress() {
        String fullAddress = address + " - " + city;
        if (stateProvince != null && !stateProvince.equals("")) {
            // toUpperCase follows the default locale, so the letters can differ under some device
            // locales.
            fullAddress += " (" + stateProvince.toUpperCase() + ")";
        }
        if (zipCode != null && !zipCode.equals("")) {
            fullAddress += " - " + zipCode;
        }
        return fullAddress;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    @Override
    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    @Override
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
