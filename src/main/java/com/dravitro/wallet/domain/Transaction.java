/*
 * Domain model of a payment transaction, built either field by field through the long constructor
 * or from a TransactionJson returned by the API, optionally with a CreditCardJson that becomes the
 * attached CreditCard. initParams does the JSON conversion: timestamps become Dates, the currency
 * code a Currency, the amount string a BigDecimal via CurrencyUtils.parseAmount and the status id
 * a TransactionStatus, while missing Boolean flags become false. Identity is the numeric id alone,
 * shared by equals and hashCode. Receipts never come from JSON; they must be supplied through
 * setReceipts before getFirstCreditCardReceipt runs.
 */
package com.dravitro.wallet.domain;

import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.OrderData;
import com.dravitro.wallet.api.messages.models.PriceJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.domain.enums.TransactionStatus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class Transaction implements Serializable {
    /**
     * Integer codes named after payment channels. The paymentChannel field is an Integer taken
     * from the JSON or the long constructor, and this class compares it with none of these codes.
     */
    public static final int RECURRING_BILLING = 3;
    public static final int CHECKOUT_PAGE = 1;
    public static final int APP_1PP8 = 2;

    public static final int CREDIT_CARD_DIRECT = 4;
    public static final int POS = 5;
    public static final int CASH = 6;
    public static final int RECURRING_BOARDING = 7;
    public static final int ENROLLMENT = 8;
    public static final int MASTERPASS_APP = 9;
    public static final int UNKNOWN_CHANNEL = 0;
    /**
     * Holds the same value as MASTERPASS_APP, but boxed as an Integer.
     */
    public static final Integer SPKTransactionPaymentChannelMasterPassApp = 9;
    private long id;
    private Date creationDate;
    private Date lastUpdateDate;
    private Currency currency;
    private BigDecimal amount;
    private String receipt;
    private String pvc;
    private TransactionStatus status;
    private String alias;
    private String description;
    private String merchantName;
    private String shortDescription;
    private boolean recurringPayment;
    private boolean startRecurringPayment;
    private OrderData orderData;
    private CreditCard creditCard;
    private ArrayList<TransactionDetailCard> creditCardList;
    private ArrayList<TransactionDetailCard> couponList;
    private ArrayList<TransactionDetailCard> loyaltyList;
    private ArrayList<Receipt> receipts;
    private String billUrl;
    private String webUrl;
    private String returnUrl;
    /**
     * Number of decimal places for the JSON amount string. Only initParams sets it and it has no
     * setter, so it stays 0 for objects made by the long constructor.
     */
    private int decimalDigits;
    /**
     * Neither constructor sets oldAmount or newAmount; both stay null until their setters are
     * called.
     */
    private BigDecimal oldAmount;
    private BigDecimal newAmount;
    private String statusDescription;
    /**
     * Stays null when the JSON gives 0 for it, which initParams reads as no address.
     */
    private Long shippingAddressId;
    private Boolean requiredShippingAddress;
    private String pdv;
    private String date;
    private String time;
    private Integer paymentChannel;
    private long externalStatus;
    private PriceJson shipAmount;
    private Long cardId;
    private ShippingAddressMarketplace shippingAddressMarketplace;
    private String image;
    private String aliasCarta;
    private boolean isEnableExternalPayment;

    /**
     * Unlike the JSON path, this creates a new OrderData holding only the order channel. Merchant
     * name, lists, URLs, receipts and decimalDigits keep their defaults (null or 0). The boxed
     * shipping flag and payment channel are stored as given and may be null.
     */
    public Transaction(long id, Date creationDate, Date lastUpdateDate, Currency currency, BigDecimal amount,
                       TransactionStatus status, String alias, String merchantName, String shortDescription,
                       String description, String receipt, boolean recurringPayment, boolean startRecurringPayment,
                       Boolean required_shipping_address, Integer payment_channel, Long order_channel,
                       long externalStatus) {
        this.id = id;
        this.creationDate = creationDate;
        this.lastUpdateDate = lastUpdateDate;
        this.currency = currency;
        this.amount = amount;
        this.receipt = receipt;
        this.status = status;
        this.alias = alias;
        this.merchantName = merchantName;
        this.shortDescription = shortDescription;
        this.description = description;
        this.recurringPayment = recurringPayment;
        this.startRecurringPayment = startRecurringPayment;
        this.requiredShippingAddress = required_shipping_address;
        this.paymentChannel = payment_channel;
        this.externalStatus = externalStatus;
        this.orderData = new OrderData();
        this.orderData.setOrderChannel(order_channel);
    }

    /**
     * creditCard stays null on this path.
     */
    public Transaction(TransactionJson json) {
        initParams(json);
    }

    public Transaction(TransactionJson json, CreditCardJson creditCardJson) {
        initParams(json);
        // initParams never touches creditCard, so among the constructors this is the only one that
        // sets it.
        this.creditCard = new CreditCard(creditCardJson);
    }

    private void initParams(TransactionJson json) {
        setId(json.getId());
        // new Date reads its argument as milliseconds since the epoch, so the JSON timestamps must
        // use that unit.
        setCreationDate(new Date(json.getCreationTimestamp()));
        setLastUpdateDate(new Date(json.getLastUpdateTimestamp()));
        setShortDescription(json.getShortDescription());
        setDescription(json.getLongDescription());
        // A null code leaves currency unset instead of letting Currency.getInstance throw
        // NullPointerException; an unknown non-null code still throws IllegalArgumentException.
        if (json.getCurrency() != null) {
            setCurrency(Currency.getInstance(json.getCurrency()));
        }
        // True whenever the start flag is present at all, even if its value is false; the flag's
        // own value goes to startRecurringPayment below. Example: a JSON flag of false gives
        // recurringPayment true and startRecurringPayment false.
        setRecurringPayment(json.getStartRecurringPayment() != null);
        // These three come only from OrderData; without it they keep their current values, which
        // are null on a new object.
        if (json.getOrderData() != null) {
            setMerchantName(json.getOrderData().getMerchantStore());
            setShippingAddressMarketplace(json.getOrderData().getShippingAddressMarketplace());
            setShipAmount(json.getOrderData().getShipAmount());
        }
        setBillUrl(json.getBillUrl());
        setWebUrl(json.getWebUrl());
        setReturnUrl(json.getReturnUrl());
        // Replaces the order data with the one from the JSON, even when that is null.
        setOrderData(json.getOrderData());
        setStatusDescription(json.getStatusDescription());
        setExternalStatus(json.getExternalStatus());

        // The null check must come first, because passing a null Boolean to the boolean setter
        // would unbox it and throw NullPointerException. A missing flag counts as false.
        if (json.getStartRecurringPayment() == null) {
            setStartRecurringPayment(false);
        } else {
            setStartRecurringPayment(json.getStartRecurringPayment());
        }

        if (json.getRequiredShippingAddress() == null) {
            setRequiredShippingAddress(false);
        } else {
            setRequiredShippingAddress(json.getRequiredShippingAddress());
        }

        // Stored as given, so it may be null.
        setPaymentChannel(json.getPaymentChannel());
        // Must be assigned before the amount is parsed, because parseAmount is given it together
        // with the amount string.
        decimalDigits = json.getDecimalDigits();
        setAmount(CurrencyUtils.parseAmount(json.getAmount(), decimalDigits));
        setStatus(TransactionStatus.fromId(json.getStatus()));
        setAlias(json.getAlias());
        setReceipt(json.getReceipt());
        setPvc(json.getPvc());
        // Without details all three lists stay null, so callers must check them before iterating.
        if (json.getDetails() != null) {
            setCreditCardList(json.getDetails().getCreditCardList());
            setCouponList(json.getDetails().getCouponList());
            setLoyaltyList(json.getDetails().getLoyaltyList());
        }

        // 0 is read as no address, so shippingAddressId remains null instead of holding 0.
        if (json.getShippingAddressId() != 0)
            setShippingAddressId(json.getShippingAddressId());
        // Optional strings are copied only when present, so a missing value leaves the field as it
        // was.
        if (json.getPdv() != null)
            setPdv(json.getPdv());
        if (json.getDate() != null)
            setDate(json.getDate());
        if (json.getTime() != null)
            setTime(json.getTime());
        if (json.getAliasCarta() != null)
            setAliasCarta(json.getAliasCarta());
        if (json.getImage() != null)
            setImage(json.getImage());
        // Only the card id of the first card transaction is kept; a missing or empty list leaves
        // cardId null.
        TransactionJson.CardsTransactionIDsJSON details = json.getCardTransactionsDetail();
        if (details != null && details.getCardTransactionsList() != null && details.getCardTransactionsList().size() > 0) {
            setCardId(details.getCardTransactionsList().get(0).getIdCard());
        }
        setEnableExternalPayment(json.isEnableExternalPayment());
    }

    /**
     * Equality rests on id alone, so two objects with the same id are equal whatever their other
     * fields hold; null or any other type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Transaction && id == ((Transaction) obj).getId();
    }

    public String getAlias() {
        return alias;
    }

    public String getAliasCarta() {
        return aliasCarta;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBillUrl() {
        return billUrl;
    }

    public Long getCardId() {
        return cardId;
    }

    public ArrayList<TransactionDetailCard> getCouponList() {
        return couponList;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public ArrayList<TransactionDetailCard> getCreditCardList() {
        return creditCardList;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public String getDescription() {
        return description;
    }

    public long getExternalStatus() {
        return externalStatus;
    }

    /**
     * The loop never breaks, so it returns the last receipt whose idCard is neither null nor 0, or
     * null if none matches. Example: card ids [null, 12, 0, 34] return the receipt for 34.
     * setReceipts must be called first, because with receipts null the loop throws
     * NullPointerException.
     */
    public Receipt getFirstCreditCardReceipt() {
        Receipt receipt = null;
        for (Receipt current : receipts) {
            if (current.getIdCard() != null && current.getIdCard() != 0) {
                receipt = current;
            }
        }
        return receipt;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public ArrayList<TransactionDetailCard> getLoyaltyList() {
        return loyaltyList;
    }

    public String getMerchantName() {
        return merchantName;
    }

    /**
     * Falls back to shortDescription when the merchant name is null, empty or only whitespace.
     * trim is used only for this test, so a non-blank name is returned untrimmed. The fallback may
     * itself be null.
     */
    public String getMerchantNameOrShortDescription() {
        String result = getMerchantName();
        if (result == null || result.trim().equals("")) {
            result = getShortDescription();
        }
        return result;
    }

    public BigDecimal getNewAmount() {
        return newAmount;
    }

    public BigDecimal getOldAmount() {
        return oldAmount;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public Integer getPaymentChannel() {
        return paymentChannel;
    }

    public String getPdv() {
        return pdv;
    }

    public String getPvc() {
        return pvc;
    }

    public String getReceipt() {
        return receipt;
    }

    /**
     * Returns the stored list itself, not a copy, typed as a List.
     */
    public List<Receipt> getReceipts() {
        return receipts;
    }

    public Boolean getRequiredShippingAddress() {
        return requiredShippingAddress;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public PriceJson getShipAmount() {
        return shipAmount;
    }

    public Long getShippingAddressId() {
        return shippingAddressId;
    }

    public ShippingAddressMarketplace getShippingAddressMarketplace() {
        return shippingAddressMarketplace;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public TransactionStatus getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getTime() {
        return time;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * The cast keeps the low 32 bits of id, so ids that differ only above bit 31 collide:
     * 4294967297 and 1 both hash to 1. Equal ids always hash alike, which keeps this consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        return (int) id;
    }

    public boolean isEnableExternalPayment() {
        return isEnableExternalPayment;
    }

    public boolean isRecurringPayment() {
        return recurringPayment;
    }

    public boolean isStartRecurringPayment() {
        return startRecurringPayment;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasCarta(String aliasCarta) {
        this.aliasCarta = aliasCarta;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setBillUrl(String billUrl) {
        this.billUrl = billUrl;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public void setCouponList(ArrayList<TransactionDetailCard> couponList) {
        this.couponList = couponList;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public void setCreditCardList(ArrayList<TransactionDetailCard> creditCardList) {
        this.creditCardList = creditCardList;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableExternalPayment(boolean enableExternalPayment) {
        isEnableExternalPayment = enableExternalPayment;
    }

    public void setExternalStatus(long externalStatus) {
        this.externalStatus = externalStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setLoyaltyList(ArrayList<TransactionDetailCard> loyaltyList) {
        this.loyaltyList = loyaltyList;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setNewAmount(BigDecimal newAmount) {
        this.newAmount = newAmount;
    }

    public void setOldAmount(BigDecimal oldAmount) {
        this.oldAmount = oldAmount;
    }

    public void setOrderData(OrderData orderData) {
        this.orderData = orderData;
    }

    public void setPaymentChannel(Integer paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public void setPdv(String pdv) {
        this.pdv = pdv;
    }

    public void setPvc(String pvc) {
        this.pvc = pvc;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    /**
     * Neither constructor sets receipts, so this setter is the only way they get filled.
     */
    public void setReceipts(ArrayList<Receipt> receipts) {
        this.receipts = receipts;
    }

    public void setRecurringPayment(boolean recurringPayment) {
        this.recurringPayment = recurringPayment;
    }

    public void setRequiredShippingAddress(Boolean requiredShippingAddress) {
        this.requiredShippingAddress = requiredShippingAddress;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setShipAmount(PriceJson shipAmount) {
        this.shipAmount = shipAmount;
    }

    public void setShippingAddressId(Long shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
    }

    public void setShippingAddressMarketplace(ShippingAddressMarketplace shippingAddressMarketplace) {
        this.shippingAddressMarketplace = shippingAddressMarketplace;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStartRecurringPayment(boolean startRecurringPayment) {
        this.startRecurringPayment = startRecurringPayment;
    }

    public void setStatus(TransactionStatus status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
