/*
 * Holds one payment card's details for a message: number, expiry, holder, CVV, type codes, image
 * and layout, a billing address, flags for default, expired and expiring, verification state,
 * contract, and nested external-card and token data. The no-argument constructor leaves ints at 0,
 * booleans false and object references null. Many fields have only getters here, so their values
 * reach the object by means other than this class's setters. Nested objects are stored and
 * returned by reference, so changes made to them through one holder show through every holder.
 */
package com.dravitro.wallet.api.messages.models;

import com.google.gson.JsonObject;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.ExternalCardDataDetails;

public class CreditCardJson {
    private BillingAddress billingAddress;
    private String cardAlias;
    private String cardExpirationDate;
    private String cardHolder;
    private String cardNumber;
    private int cardType;
    private String cardTypeName;
    private String cvv;

    /**
     * Kept as a Gson JsonObject tree, so its content is passed along unparsed rather than mapped
     * to typed fields.
     */
    private JsonObject cardLayout;
    private int id;
    private String imageUrl;
    private boolean isDefault;
    private boolean isExpired;
    private boolean isExpiring;
    private int ccType;
    /**
     * Boxed so it can be null, a third state alongside true and false; unboxing getIsVerified()
     * into a boolean throws NullPointerException when it is null.
     */
    private Boolean isVerified;
    private String contract;
    private int externalCardType;

    public ExternalCardDataDetails getExternalCardDataDetails() {
        return externalCardDataDetails;
    }

    public void setExternalCardDataDetails(ExternalCardDataDetails externalCardDataDetails) {
        this.externalCardDataDetails = externalCardDataDetails;
    }

    /**
     * Declared below its accessors; field order has no effect on Java behaviour, and the accessors
     * above read and write this field.
     */
    private ExternalCardDataDetails externalCardDataDetails;

    /**
     * Token status and lock data for the card; null until setMdesInfo is called, so readers must
     * check for null.
     */
    private CardMdesInfo mdesInfo;

    public CreditCardJson(){
    }

    public BillingAddress getBillingAddress ()
    {
        return billingAddress;
    }

    public String getCardAlias ()
    {
        return cardAlias;
    }

    public String getCardExpirationDate ()
    {
        return cardExpirationDate;
    }

    public String getCardHolder ()
    {
        return cardHolder;
    }

    public JsonObject getCardLayout() {
        return cardLayout;
    }

    public String getCardNumber ()
    {
        return cardNumber;
    }

    public int getCardType ()
    {
        return cardType;
    }

    public String getCardTypeName ()
    {
        return cardTypeName;
    }

    public int getCcType () {
        return ccType;
    }

    public String getContract () {
        return contract;
    }

    public String getCvv ()
    {
        return cvv;
    }

    public int getExternalCardType() {
        return externalCardType;
    }

    public int getId ()
    {
        return id;
    }

    public String getImageUrl ()
    {
        return imageUrl;
    }

    public Boolean getIsVerified () {
        return isVerified;
    }

    public CardMdesInfo getMdesInfo() {
        return mdesInfo;
    }

    public boolean isDefault ()
    {
        return isDefault;
    }

    public boolean isExpired ()
    {
        return isExpired;
    }

    public boolean isExpiring ()
    {
        return isExpiring;
    }

    public void setBillingAddress (BillingAddress billingAddress)
    {
        this.billingAddress = billingAddress;
    }

    public void setCardLayout(JsonObject cardLayout) {
        this.cardLayout = cardLayout;
    }

    public void setCardNumber (String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    public void setContract (String contract) {
        this.contract = contract;
    }

    public void setCvv (String cvv)
    {
        this.cvv = cvv;
    }

    /**
     * Setters here use the isX naming (setIsDefault, setIsExpired, setIsExpiring) while the
     * getters are isDefault(), isExpired(), isExpiring(), so bean tools pair them by those exact
     * names.
     */
    public void setIsDefault (boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    public void setIsExpired (boolean isExpired)
    {
        this.isExpired = isExpired;
    }

    public void setIsExpiring (boolean isExpiring) {
        this.isExpiring = isExpiring;
    }

    public void setIsVerified (Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void setMdesInfo(CardMdesInfo mdesInfo) { this.mdesInfo = mdesInfo; }
}
