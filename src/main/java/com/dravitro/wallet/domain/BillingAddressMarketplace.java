/*
 * Billing address for marketplace use. It adds fiscal code, second address line, alias, name and
 * VAT code to the id, address, city, country, province, zip and default flag inherited from
 * BaseAddress. The overridden accessors read and write those inherited fields directly.
 * toFullAddress builds a one-line display text from the main address parts.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.domain.base.BaseAddress;

public class BillingAddressMarketplace extends BaseAddress {
    private String fiscalCode;
    private String address2;
    private String alias;
    private String name;
    private String vatCode;

    /**
     * Leaves every field unset so that it can be filled through the setters.
     */
    public BillingAddressMarketplace() {
    }

    @Override
    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getStateProvince() {
        return stateProvince;
    }

    public String getVatCode() {
        return vatCode;
    }
    @Override
    public String getZipCode() {
        return zipCode;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public void setFiscalCode(String fiscalCode) {
        this.fiscalCode = fiscalCode;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public void setVatCode(String vatCode) {
        this.vatCode = vatCode;
    }

    @Override
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Example: address "Main St 1", city "Springfield", stateProvince "ab", zipCode "12345" gives
     * "Main St 1 - Springfield (AB) - 12345"; address2, alias, name, country and the codes are not
     * included.
     */
    public String toFullAddress() {
        // Address and city are always included, and a null one appears as the text "null".
        String fullAddress = address + " - " + city;
        // A null or empty province or zip is left out; toUpperCase uses the default locale.
        if (stateProvince != null && !stateProvince.equals("")) {
            fullAddress += " (" + stateProvince.toUpperCase() + ")";
        }
        if (zipCode != null && !zipCode.equals("")) {
            fullAddress += " - " + zipCode;
        }
        return fullAddress;
    }

    /**
     * Sets every field, including the inherited ones; the int id is boxed into the inherited
     * Integer id.
     */
    public BillingAddressMarketplace(int id, String address, String address2, String zipCode, String city, String country, String stateProvince, boolean isDefault, String alias, String name, String vatCode, String fiscalCode) {
        this.id = id;
        this.fiscalCode = fiscalCode;
        this.address = address;
        this.address2 = address2;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.stateProvince = stateProvince;
        this.isDefault = isDefault;
        this.alias = alias;
        this.name = name;
        this.vatCode = vatCode;
    }

}
