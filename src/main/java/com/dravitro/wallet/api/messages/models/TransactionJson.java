/*
 * Describes one transaction as a flat, mutable bag of strings, numbers and flags, plus two inner
 * list holders for card details. All of it is filled and read through getters and setters with no
 * checks or cross-field rules. Amounts travel as strings alongside a separate currency and
 * decimalDigits, so the class never parses or scales them. The only derived value is
 * getStatusEnum, which maps the numeric status through TransactionStatus.fromId on each call.
 * Primitive fields default to zero or false, while wrapper and object fields default to null.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.TransactionDetailCard;
import com.dravitro.wallet.domain.enums.TransactionStatus;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionJson implements Serializable {

    /**
     * A non-static inner class: creating one needs an enclosing TransactionJson, as in outer.new
     * TransactionDetails(). Each instance keeps a hidden reference to that outer object, so
     * serializing the details also serializes the enclosing transaction.
     */
    public class TransactionDetails implements Serializable {
        /**
         * All three lists start null, and the setters store them by reference, so a caller that
         * mutates its list changes the one held here.
         */
        private ArrayList<TransactionDetailCard> loyaltyList, couponList, creditCardList;

        public ArrayList<TransactionDetailCard> getCouponList() {
            return couponList;
        }

        public ArrayList<TransactionDetailCard> getCreditCardList() {
            return creditCardList;
        }

        public ArrayList<TransactionDetailCard> getLoyaltyList() {
            return loyaltyList;
        }

        public void setCouponList(ArrayList<TransactionDetailCard> couponList) {
            this.couponList = couponList;
        }

        public void setCreditCardList(ArrayList<TransactionDetailCard> creditCardList) {
            this.creditCardList = creditCardList;
        }

        public void setLoyaltyList(ArrayList<TransactionDetailCard> loyaltyList) {
            this.loyaltyList = loyaltyList;
        }
    }

    /**
     * Also non-static, so it has the same need for an enclosing TransactionJson and the same
     * hidden outer reference as TransactionDetails.
     */
    public class CardsTransactionIDsJSON implements Serializable {
        private ArrayList<TransactionDetailCard> cardTransactionsList;

        public ArrayList<TransactionDetailCard> getCardTransactionsList() {
            return cardTransactionsList;
        }

        public void setCardTransactionsList(ArrayList<TransactionDetailCard> cardTransactionsList) {
            this.cardTransactionsList = cardTransactionsList;
        }
    }

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;

    /**
     * amount, newAmount and oldAmount are kept as strings; nothing here checks their format or
     * relates them to currency or decimalDigits.
     */
    private String alias,
            aliasCarta,
            amount,
            date,
            time,
            to,
            tokenScqk,
            longDescription,
            shortDescription,
            returnUrl,
            webUrl,
            image,
            statusDescription,
            receipt,
            currency,
            pvc,
            pdv,
            newAmount,
            oldAmount,
            billUrl;

    private TransactionDetails details;

    /**
     * The getter is isEnableExternalPayment and the setter is setEnableExternalPayment, so the
     * bean property name lacks the field's is prefix.
     */
    private boolean isEnableExternalPayment;

    /**
     * Both are int, so an unset status reads as 0, and getStatusEnum then looks up id 0.
     */
    private int status,
            decimalDigits;

	/**
	 * Unset timestamps and externalStatus read as 0; this class does not fix the unit of the
	 * timestamps.
	 */
	private long creationTimestamp,
                 lastUpdateTimestamp,
                 externalStatus;

    /**
     * Integer wrapper, so null marks an unset channel, unlike the primitive numeric fields.
     */
    private Integer paymentChannel;

	private CardsTransactionIDsJSON cardTransactionsDetail;

    /**
     * Wrapper Booleans, where null means unset; unboxing a null from either getter into a boolean
     * throws NullPointerException.
     */
    private Boolean requiredShippingAddress,
                    /**
                     * Sets if the transaction is a recurring transaction
                     */
                    startRecurringPayment;

    /**
     * Primitive long, so an unset address id reads as 0; nothing here ties it to
     * requiredShippingAddress.
     */
    private long shippingAddressId;

    /**
     * Information about the products selected by the buyer
     */
    private OrderData orderData;

    public long getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTo() {
        return to;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImage() {
        return image;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Converts on every call instead of caching, so it always reflects the latest setStatus; what
     * it returns for an id that TransactionStatus does not know depends on fromId.
     */
    public TransactionStatus getStatusEnum() {
        return TransactionStatus.fromId(status);
    }

    public String getReceipt() {
        return receipt;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returned as stored; no method here applies it to amount, newAmount or oldAmount.
     */
    public int getDecimalDigits() {
        return decimalDigits;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public long getExternalStatus() {
        return externalStatus;
    }

    public Integer getPaymentChannel() {
        return paymentChannel;
    }

    public String getTokenScqk() {
        return tokenScqk;
    }

    public String getPvc() {
        return pvc;
    }

    public String getPdv() {
        return pdv;
    }

    public String getAliasCarta() {
        return aliasCarta;
    }

    public boolean isEnableExternalPayment() {
        return isEnableExternalPayment;
    }

    public TransactionDetails getDetails() {
        return details;
    }

    public String getNewAmount() {
        return newAmount;
    }

    public String getOldAmount() {
        return oldAmount;
    }

    public CardsTransactionIDsJSON getCardTransactionsDetail() {
        return cardTransactionsDetail;
    }

    public Boolean getRequiredShippingAddress() {
        return requiredShippingAddress;
    }

    public Boolean getStartRecurringPayment() {
        return startRecurringPayment;
    }

    public long getShippingAddressId() {
        return shippingAddressId;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public String getBillUrl() {
        return billUrl;
    }

    public void setOldAmount(String oldAmount) {
        this.oldAmount = oldAmount;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setEnableExternalPayment(boolean isEnableExternalPayment) {
        this.isEnableExternalPayment = isEnableExternalPayment;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    /**
     * Accepts any int; the value is only looked up when getStatusEnum calls fromId.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setExternalStatus(long externalStatus) {
        this.externalStatus = externalStatus;
    }

    public void setPaymentChannel(Integer paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public void setTokenScqk(String tokenScqk) {
        this.tokenScqk = tokenScqk;
    }

    public void setPvc(String pvc) {
        this.pvc = pvc;
    }

    public void setPdv(String pdv) {
        this.pdv = pdv;
    }

    public void setAliasCarta(String aliasCarta) {
        this.aliasCarta = aliasCarta;
    }

    /**
     * Stores the reference as given, so a TransactionDetails built inside another TransactionJson
     * is accepted and keeps pointing at that other outer instance.
     */
    public void setDetails(TransactionDetails details) {
        this.details = details;
    }

    public void setNewAmount(String newAmount) {
        this.newAmount = newAmount;
    }

    /**
     * As with setDetails, the holder may belong to a different enclosing TransactionJson.
     */
    public void setCardTransactionsDetail(CardsTransactionIDsJSON cardTransactionsDetail) {
        this.cardTransactionsDetail = cardTransactionsDetail;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRequiredShippingAddress(Boolean requiredShippingAddress) {
        this.requiredShippingAddress = requiredShippingAddress;
    }

    public void setStartRecurringPayment(Boolean startRecurringPayment) {
        this.startRecurringPayment = startRecurringPayment;
    }

    public void setShippingAddressId(long shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
    }

    public void setOrderData(OrderData orderData) {
        this.orderData = orderData;
    }

    public void setBillUrl(String billUrl) {
        this.billUrl = billUrl;
    }
}
