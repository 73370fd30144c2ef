/*
 * Carries one billing address returned after adding it and turns it into the domain
 * BillingAddressMarketplace. The address arrives in the private inner holder through
 * setBillingAddress. getBillingAddressForResult reads each of the holder's twelve fields and
 * passes them to the domain constructor. Nothing is checked or converted when the holder is set,
 * so the conversion sees exactly what was stored.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.BillingAddressMarketplace;

@SuppressWarnings("unused")
public class ResponseAddBillingAddress extends ApiResponse
{
	private BillingAddressJson billingAddress;

	public BillingAddressJson getBillingAddress()
	{
		return billingAddress;
	}

	/**
	 * Builds a new BillingAddressMarketplace from the stored holder on every call.
	 * setBillingAddress must have been given a non-null holder first; otherwise the first getter
	 * call here throws NullPointerException.
	 */
	public BillingAddressMarketplace getBillingAddressForResult()
	{
		int id = this.billingAddress.getId();
		String address = this.billingAddress.getAddress();
		String address2 = this.billingAddress.getAddress2();
		String zipCode = this.billingAddress.getZipCode();
		String city = this.billingAddress.getCity();
		String country = this.billingAddress.getCountry();
		String stateProvince = this.billingAddress.getStateProvince();
		boolean isDefault = this.billingAddress.isDefault();
		String alias = this.billingAddress.getAlias();
		String name = this.billingAddress.getName();
		String vatCode = this.billingAddress.getVatCode();
		String fiscalCode = this.billingAddress.getFiscalCode();
		// The argument order is not the holder's field order: zip code comes before city and
		// country, and state or province follows country. Keep this order in step with the
		// BillingAddressMarketplace constructor.
		return new BillingAddressMarketplace(id, address, address2, zipCode, city, country, stateProvince, isDefault, alias, name, vatCode, fiscalCode);
	}

	public void setBillingAddress(BillingAddressJson billingAddress)
	{
		this.billingAddress = billingAddress;
	}

	/**
	 * Private inner holder for one address. It is non-static, so each instance belongs to an
	 * enclosing response.
	 */
	@SuppressWarnings("unused")
	private class BillingAddressJson
	{
		private String address;

		private String address2;

		private String alias;

		private String city;

		private String country;

		private String fiscalCode;

		/**
		 * A primitive int, so an address whose id was never set reads as 0 rather than null.
		 */
		private int id;

		/**
		 * Read through isDefault() and written through setDefault(), and those two accessors are
		 * what the conversion calls.
		 */
		private boolean isDefault;

		private String name;

		private String stateProvince;

		private String vatCode;

		private String zipCode;

		public String getAddress()
		{
			return this.address;
		}

		public String getAddress2()
		{
			return this.address2;
		}

		public String getAlias()
		{
			return this.alias;
		}

		public String getCity()
		{
			return this.city;
		}

		public String getCountry() {
			return this.country;
		}

		public String getFiscalCode()
		{
			return this.fiscalCode;
		}

		public int getId()
		{
			return this.id;
		}

		public String getName()
		{
			return this.name;
		}

		public String getStateProvince()
		{
			return this.stateProvince;
		}

		public String getVatCode()
		{
			return this.vatCode;
		}

		public String getZipCode()
		{
			return this.zipCode;
		}

		public boolean isDefault()
		{
			return this.isDefault;
		}

		public void setAddress(String address)
		{
			this.address = address;
		}

		public void setAddress2(String address2)
		{
			this.address2 = address2;
		}

		public void setAlias(String alias)
		{
			this.alias = alias;
		}

		public void setCity(String city)
		{
			this.city = city;
		}

		public void setCountry(String country)
		{
			this.country = country;
		}

		public void setDefault(boolean isDefault)
		{
			this.isDefault = isDefault;
		}

		public void setFiscalCode(String fiscalCode)
		{
			this.fiscalCode = fiscalCode;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setStateProvince(String stateProvince)
		{
			this.stateProvince = stateProvince;
		}

		public void setVatCode(String vatCode)
		{
			this.vatCode = vatCode;
		}

		public void setZipCode(String zipCode)
		{
			this.zipCode = zipCode;
		}
	}
}
