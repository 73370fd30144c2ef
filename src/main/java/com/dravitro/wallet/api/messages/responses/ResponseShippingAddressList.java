/*
 * Wraps a ListJson of ShippingAddressJson entries and an updateTime, and getShippingAddresses
 * converts each entry into a ShippingAddressMarketplace. The conversion reads the current list on
 * every call and returns a new ArrayList in item order, one address per entry.
 * getShippingAddressList returns the raw wrapper.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.ShippingAddressJson;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;

import java.util.ArrayList;

public class ResponseShippingAddressList extends ApiResponse {

    /**
     * Starts as an empty ListJson, so conversion works before any setter call;
     * setShippingAddressList(null) would make getShippingAddresses throw NullPointerException.
     */
    private ListJson<ShippingAddressJson> shippingAddressList = new ListJson<>();
    /**
     * Long with default 0 until set.
     */
    private long updateTime;

    public ListJson<ShippingAddressJson> getShippingAddressList() {
        return shippingAddressList;
    }

    public ArrayList<ShippingAddressMarketplace> getShippingAddresses() {

        ArrayList<ShippingAddressMarketplace> l = new ArrayList<>();

        for (ShippingAddressJson shippingaddressjson : shippingAddressList.getItem()) {

            // All nine values are read into locals so they can be passed in the constructor's
            // positional order.
            int id = shippingaddressjson.getId();
            String recipientName = shippingaddressjson.getRecipientName();
            String recipientPhone = shippingaddressjson.getRecipientPhone();
            String address = shippingaddressjson.getAddress();
            String zipCode = shippingaddressjson.getZipCode();
            String city = shippingaddressjson.getCity();
            String country = shippingaddressjson.getCountry();
            String stateProvince = shippingaddressjson.getStateProvince();
            boolean isDefault = shippingaddressjson.isDefault();

            // Seven of these arguments are Strings, so swapping two of them, such as zipCode and
            // city, would still compile but produce wrong addresses; keep this order matched to
            // the constructor.
            ShippingAddressMarketplace shippingAddress = new ShippingAddressMarketplace(id, recipientName, recipientPhone,
                    address, zipCode, city, country, stateProvince, isDefault);
            l.add(shippingAddress);
        }
        return l;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setShippingAddressList(ListJson<ShippingAddressJson> shippingaddressjson) {
        shippingAddressList = shippingaddressjson;
    }

    public void setUpdateTime(long updatetime) {
        updateTime = updatetime;
    }
}
