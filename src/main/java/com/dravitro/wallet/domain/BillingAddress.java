/*
 * Holds one card's billing address as a mutable, serializable bean. It is either built empty or
 * copied from a BillingAddressMarketplace, and toFullAddress joins its postal fields into one
 * display line. address2, alias, fiscalCode, name and vatCode have getters but no setters, so only
 * the copy constructor fills them.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

/**
 * The billing address of a card.
 */
public class BillingAddress implements Serializable {
    /**
     * This is 0 for an instance from the empty constructor, or from a source whose id was null.
     */
    private long id;
    private String address;
    private String address2;
    private String alias;
    private String city;
    private String country;
    private String fiscalCode;
    private String name;
    private String stateProvince;
    private String vatCode;
    private String zipCode;
    private boolean isDefault;

    public BillingAddress() {
    }

    public BillingAddress(BillingAddressMarketplace address) {
        // getId() is compared with null, so it returns a boxed value; assigning a null straight to
        // the primitive long would throw a NullPointerException on unboxing.
        this.id = address.getId() != null ? address.getId() : 0;
        this.address = address.getAddress();
        this.address2 = address.getAddress2();
        this.alias = address.getAlias();
        this.city = address.getCity();
        this.country = address.getCountry();
        this.fiscalCode = address.getFiscalCode();
        this.name = address.getName();
        this.stateProvince = address.getStateProvince();
        this.vatCode = address.getVatCode();
        this.zipCode = address.getZipCode();
        this.isDefault = address.isDefault();
    }

    /**
     * Street, zip code, city, province and country, skipping the empty ones.
     */
    public String toFullAddress() {
        StringBuilder builder = new StringBuilder();
        // Only these five fields are joined, in this order, and address2, alias, name and the
        // codes never appear. For example, address "Via Roma 1", zip null, city "Milano", province
        // "" and country "IT" give "Via Roma 1, Milano, IT".
        for (String part : new String[]{address, zipCode, city, stateProvince, country}) {
            if (part != null && !part.isEmpty()) {
                // The separator goes in only before a part that follows a kept one, so there is no
                // leading or trailing comma; if all five are null or empty, the result is an empty
                // string.
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAlias() {
        return alias;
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

    public String getFiscalCode() {
        return fiscalCode;
    }

    public String getName() {
        return name;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public String getVatCode() {
        return vatCode;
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
