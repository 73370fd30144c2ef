/*
 * Holds a list of billing addresses plus an update time and turns the list into domain
 * BillingAddressMarketplace objects. getBillingAddresses walks the ListJson items in order and
 * builds one domain object per item. It uses the same field-by-field mapping as the single added
 * address reply.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.BillingAddressJson;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.BillingAddressMarketplace;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class ResponseBillingAddressList extends ApiResponse
{
	/**
	 * Starts as an empty ListJson, so the conversion has a list to read even before any setter
	 * call. Passing null to the setter removes that guarantee.
	 */
	private ListJson<BillingAddressJson> billingAddressList = new ListJson<>();

	private long updateTime;

	public ListJson<BillingAddressJson> getBillingAddressList()
	{
		return billingAddressList;
	}

	public ArrayList<BillingAddressMarketplace> getBillingAddresses()
	{
		// A fresh list on each call, in the iteration order of the stored items; an empty item
		// list gives an empty result.
		ArrayList<BillingAddressMarketplace> billingAddresses = new ArrayList<>();
		Iterator<BillingAddressJson> iterator = this.billingAddressList.getItem().iterator();
		while (iterator.hasNext())
		{
			BillingAddressJson billingAddress = iterator.next();
			int id = billingAddress.getId();
			String address = billingAddress.getAddress();
			String address2 = billingAddress.getAddress2();
			String zipCode = billingAddress.getZipCode();
			String city = billingAddress.getCity();
			String country = billingAddress.getCountry();
			String stateProvince = billingAddress.getStateProvince();
			boolean isDefault = billingAddress.isDefault();
			String alias = billingAddress.getAlias();
			String name = billingAddress.getName();
			String vatCode = billingAddress.getVatCode();
			String fiscalCode = billingAddress.getFiscalCode();
			BillingAddressMarketplace billingAddress2 = new BillingAddressMarketplace(id, address, address2, zipCode, city, country, stateProvince, isDefault, alias, name, vatCode, fiscalCode);
			billingAddresses.add(billingAddress2);
		}
		return billingAddresses;
	}

	public long getUpdateTime()
	{
		return updateTime;
	}

	public void setBillingAddressList(ListJson<BillingAddressJson> billingAddressList)
	{
		this.billingAddressList = billingAddressList;
	}

	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}
}
