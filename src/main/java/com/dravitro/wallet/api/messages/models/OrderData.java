/*
 * Carries the data for one order: amount and currency, merchant id, register and store,
 * notification URL and parameter, channel, order id, payment type, register id, short and long
 * descriptions, shipping cost and a shipping address. All numeric fields are boxed Longs, so each
 * can be null until set. Every accessor is a plain field read or write except the order channel,
 * which is stored as a raw Long code and converted to an EOrderChannel on each read.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.api.messages.enums.EOrderChannel;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;

import java.io.Serializable;

public class OrderData implements Serializable {

    /**
     * Held as a Long with no unit conversion here; the matching currency is held separately in
     * currency.
     */
    private Long amount;
    private String currency;
    private String longDescription;
    private Long merchantId;
    private String merchantRegister;
    private String merchantStore;
    private String notificationUrl;
    private String notificationUrlParam;
    /**
     * Raw channel code; the only conversion to EOrderChannel happens in getOrderChannel.
     */
    private Long orderChannel;
    private String orderId;
    private Long paymentType;
    private Long registerId;
    private String shortDescription;
    /**
     * Shipping cost kept as its own PriceJson, separate from amount; nothing here adds one to the
     * other.
     */
    private PriceJson shipAmount;
    private ShippingAddressMarketplace shippingAddressMarketplace;

    public OrderData() {
    }

    public Long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public String getMerchantRegister() {
        return merchantRegister;
    }

    public String getMerchantStore() {
        return merchantStore;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public String getNotificationUrlParam() {
        return notificationUrlParam;
    }

    /**
     * Converts the stored code through EOrderChannel.fromValue on every call, so the getter
     * returns an enum while the setter takes a Long; what it returns for a null or unknown code is
     * decided by fromValue.
     */
    public EOrderChannel getOrderChannel() {
        return EOrderChannel.fromValue(orderChannel);
    }

    public String getOrderId() {
        return orderId;
    }

    public Long getPaymentType() {
        return paymentType;
    }

    public Long getRegisterId() {
        return registerId;
    }

    public PriceJson getShipAmount() {
        return shipAmount;
    }

    public ShippingAddressMarketplace getShippingAddressMarketplace() {
        return shippingAddressMarketplace;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantRegister(String merchantRegister) {
        this.merchantRegister = merchantRegister;
    }

    public void setMerchantStore(String merchantStore) {
        this.merchantStore = merchantStore;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    public void setNotificationUrlParam(String notificationUrlParam) {
        this.notificationUrlParam = notificationUrlParam;
    }

    /**
     * Takes the raw code, not the enum, so a caller holding an EOrderChannel must pass its code
     * value.
     */
    public void setOrderChannel(Long orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentType(Long paymentType) {
        this.paymentType = paymentType;
    }

    public void setRegisterId(Long registerId) {
        this.registerId = registerId;
    }

    public void setShipAmount(PriceJson shipAmount) {
        this.shipAmount = shipAmount;
    }

    /**
     * Stores the given address object by reference; later changes to it show through this order.
     */
    public void setShippingAddressMarketplace(ShippingAddressMarketplace shippingAddressMarketplace) {
        this.shippingAddressMarketplace = shippingAddressMarketplace;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
}
