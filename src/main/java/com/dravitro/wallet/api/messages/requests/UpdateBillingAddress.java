/*
 * Builds a session request with pincode validation that sends an updated billing address. The
 * constructor turns the given BillingAddressMarketplace into the nested BillingAddress, which
 * copies its twelve values one by one. The request keeps that snapshot in a final field, and the
 * pincode goes to the superclass.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateShippingAddress;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.BillingAddressMarketplace;

public class UpdateBillingAddress extends ApiSessionPincodeValidationRequest<ResponseUpdateShippingAddress> {
    /**
     * Final, so the request always points at the snapshot made in the constructor, though that
     * snapshot's fields can still be changed through its setters.
     */
    private final BillingAddress billingAddress;


    public UpdateBillingAddress(final BillingAddressMarketplace address, final AuthorizationCode pincode) {
       super(RequestType.UPDATE_SHIPPING_ADDRESS, pincode);
       this.billingAddress = new BillingAddress(address);
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }


    /**
     * Mirrors the fields of BillingAddressMarketplace under the same names; being private with a
     * private constructor, it can only be created from inside UpdateBillingAddress.
     */
    private static class BillingAddress {
        private Integer id;
        private String address;
        private String address2;
        private String zipCode;
        private String city;
        private String country;
        private String stateProvince;
        /**
         * Read through isDefault() and written through setIsDefault(), so the two accessor names
         * differ.
         */
        private boolean isDefault;
        private String alias;
        private String name;
        private String vatCode;
        private String fiscalCode;

        public String getAddress() {
            return address;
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

        public String getCountry() {
            return country;
        }

        public String getFiscalCode() {
            return fiscalCode;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStateProvince() {
            return stateProvince;
        }

        public String getVatCode() {
            return vatCode;
        }

        public String getZipCode() {
            return zipCode;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }



        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setFiscalCode(String fiscalCode) {
            this.fiscalCode = fiscalCode;
        }

        public void setId(Integer id) {
            this.id = id;
        }


        public void setIsDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStateProvince(String stateProvince) {
            this.stateProvince = stateProvince;
        }

        public void setVatCode(String vatCode) {
            this.vatCode = vatCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        /**
         * A null origin throws NullPointerException on the first read. Each field is a String, an
         * Integer or a boolean, so the values read here do not change if the origin is modified
         * afterwards; only this object's setters change them.
         */
        private BillingAddress(BillingAddressMarketplace origin) {
            this.id = origin.getId();
            address = origin.getAddress();
            address2 = origin.getAddress2();
            zipCode = origin.getZipCode();
            city = origin.getCity();
            country = origin.getCountry();
            stateProvince = origin.getStateProvince();
            isDefault = origin.isDefault();
            alias =  origin.getAlias();
            name = origin.getName();
            vatCode = origin.getVatCode();
            fiscalCode = origin.getFiscalCode();

        }
    }
}
