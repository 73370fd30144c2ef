/*
 * Holds one billing address as plain fields (recipient, two street lines, zip, city, province,
 * country, fiscal and VAT codes, alias, name, a default flag) and can format a one-line summary of
 * it. An instance is built either empty and filled through setters, or all at once through the
 * fourteen-argument constructor. toFullAddress reads only address, city, stateProvince and
 * zipCode, so the other fields never affect its output. Every field is non-transient, so Java
 * serialization carries all of them.
 */
package com.dravitro.wallet.api.messages.models;

import java.io.Serializable;

public class BillingAddressJson implements Serializable {

    private int id;
    private String fiscalCode;
    private String recipientName;
    private String recipientPhone;
    private String address;
    private String address2;
    private String zipCode;
    private String city;
    private String country;
    private String stateProvince;
    /**
     * Read through isDefault() and written through setDefault(boolean), so bean-style accessors
     * see the property as "default" rather than "isDefault".
     */
    private boolean isDefault;
    private String alias;
    private String name;
    private String vatCode;

    public BillingAddressJson () {
    }

    public String getAddress ()
    {
        return address;
    }

    public String getAddress2 ()
    {
        return address2;
    }

    public String getAlias ()
    {
        return alias;
    }

    public String getCity ()
    {
        return city;
    }

    public String getCountry ()
    {
        return country;
    }

    public String getFiscalCode ()
    {
        return fiscalCode;
    }

    public int getId ()
    {
        return id;
    }

    public String getName ()
    {
        return name;
    }

    public String getRecipientName ()
    {
        return recipientName;
    }

    public String getRecipientPhone ()
    {
        return recipientPhone;
    }

    public String getStateProvince ()
    {
        return stateProvince;
    }

    public String getVatCode ()
    {
        return vatCode;
    }

    public String getZipCode ()
    {
        return zipCode;
    }

    public boolean isDefault ()
    {
        return isDefault;
    }

    public void setAddress (String address)
    {
        this.address = address;
    }

    public void setAddress2 (String address2)
    {
        this.address2 = address2;
    }

    public void setAlias (String alias)
    {
        this.alias = alias;
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    public void setCountry (String country)
    {
        this.country = country;
    }

    public void setDefault (boolean aDefault)
    {
        isDefault = aDefault;
    }

    public void setFiscalCode (String fiscalCode)
    {
        this.fiscalCode = fiscalCode;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public void setRecipientName (String recipientName)
    {
        this.recipientName = recipientName;
    }

    public void setRecipientPhone (String recipientPhone)
    {
        this.recipientPhone = recipientPhone;
    }

    public void setStateProvince (String stateProvince)
    {
        this.stateProvince = stateProvince;
    }

    public void setVatCode (String vatCode)
    {
        this.vatCode = vatCode;
    }

    public void setZipCode (String zipCode)
    {
        this.zipCode = zipCode;
    }

    /**
     * Builds "address - city", then appends " (PROVINCE)" and " - zip" when those are present.
     * Example: "Via Roma 1", "Milano", "mi", "20100" gives "Via Roma 1 - Milano (MI) - 20100";
     * with province and zip both null or empty it gives "Via Roma 1 - Milano". Address and city
     * are concatenated unchecked, so a null one appears as the text null.
     */
    public String toFullAddress() {
        String fullAddress = address + " - " + city;
        // The empty test is exact equality with "", so a value made only of spaces still counts as
        // present and is appended.
        if(stateProvince != null && !stateProvince.equals("")) {
            // The province is upper-cased for display only; the stored field keeps its original
            // case.
            fullAddress += " " + "(" + stateProvince.toUpperCase() + ")";
        }
        if(zipCode != null && !zipCode.equals("")) {
            fullAddress += " - " + zipCode;
        }
        return fullAddress;
    }

    /**
     * Arguments are ordered differently from the field declarations: fiscalCode comes last, after
     * vatCode, so callers passing positionally must follow this signature and not the field list.
     */
    public BillingAddressJson(int id, String recipientName, String recipientPhone, String address, String address2, String zipCode, String city, String country, String stateProvince, boolean isDefault, String alias, String name, String vatCode, String fiscalCode) {
        this.id = id;
        this.fiscalCode = fiscalCode;
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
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
