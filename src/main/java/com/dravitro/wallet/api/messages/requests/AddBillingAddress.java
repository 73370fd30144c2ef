/*
 * Wraps a marketplace billing address in a request that needs session and pincode authorization.
 * The constructor copies every field of the given BillingAddressMarketplace into a private
 * BillingAddressJson. The request therefore keeps the values as they stood at construction:
 * reassigning fields on the marketplace object afterwards does not reach it. getBillingAddress
 * exposes that nested object, and its setters can still change individual fields after
 * construction.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseAddBillingAddress;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.BillingAddressMarketplace;

public class AddBillingAddress extends ApiSessionPincodeValidationRequest<ResponseAddBillingAddress> {

  /**
   * Final and assigned only in the constructor, so a request always holds the same address object,
   * although that object's fields stay mutable through its setters.
   */
  private final BillingAddressJson billingAddress;

  public AddBillingAddress(BillingAddressMarketplace billingAddressMarketplace,
      AuthorizationCode authorizationCode) {
    super(RequestType.ADD_BILLING_ADDRESS, authorizationCode);
    this.billingAddress = new BillingAddressJson(billingAddressMarketplace);
  }

  public BillingAddressJson getBillingAddress() {
    return billingAddress;
  }

  /**
   * Mirrors the eleven fields of BillingAddressMarketplace one to one. Its constructor is private,
   * so only the enclosing request creates instances, and callers outside reach it only through
   * getBillingAddress.
   */
  private static class BillingAddressJson {

    private String address;
    private String address2;
    private String zipCode;
    private String city;
    private String country;
    private String stateProvince;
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

    /**
     * The flag's getter is isDefault while this setter is setIsDefault, so the two accessor names
     * differ in form; keep both if anything maps the object by its accessors.
     */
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
     * A null marketplace throws NullPointerException on the first getter call, before any field is
     * assigned.
     */
    private BillingAddressJson(BillingAddressMarketplace marketplace) {
      address = marketplace.getAddress();
      address2 = marketplace.getAddress2();
      zipCode = marketplace.getZipCode();
      city = marketplace.getCity();
      country = marketplace.getCountry();
      stateProvince = marketplace.getStateProvince();
      isDefault = marketplace.isDefault();
      alias = marketplace.getAlias();
      name = marketplace.getName();
      vatCode = marketplace.getVatCode();
      fiscalCode = marketplace.getFiscalCode();
    }
  }
}
