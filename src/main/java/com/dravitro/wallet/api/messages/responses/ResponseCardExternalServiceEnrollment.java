/*
 * Represents the reply to enrolling a card with an external service and offers two ways to turn it
 * into card objects. getCreditCardParsed builds the domain CreditCard straight from the fields.
 * getAsResponseAddCreditCard serializes this object with Gson, reads the JSON back as a
 * CreditCardJson and wraps it in a ResponseAddCreditCard, whose own getCreditCardParsed can then
 * be used. The setters for billing address, layout, contract, MDES info and external details throw
 * on null through Kotlin's parameter checks. The flag setters and setIsVerified accept any value.
 */
package com.dravitro.wallet.api.messages.responses;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ExternalCardDataDetails;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class ResponseCardExternalServiceEnrollment extends ApiResponse {
    /**
     * Gson uses field names as JSON keys by default, so a field renamed here no longer lands in
     * the matching CreditCardJson field during the round trip.
     */
    private int id;

    private String cardAlias;

    private String cardHolder;

    private String cardNumber;

    private int cardType;

    /**
     * Boxed Boolean, so it can be null, unlike the primitive flags below, which default to false.
     */
    private Boolean isVerified;

    private BillingAddress billingAddress;

    private String imageUrl;

    private String cardTypeName;

    /**
     * Not passed into getCreditCardParsed; it can reach a CreditCardJson only through the Gson
     * round trip.
     */
    private String cardExpirationDate;

    private CardMdesInfo mdesInfo;

    /**
     * Kept as a Gson JsonObject; getCreditCardParsed stores its JSON text, not the object.
     */
    private JsonObject cardLayout;

    private String contract;

    private int ccType;

    private int externalCardType;

    private ExternalCardDataDetails externalCardDataDetails;

    private boolean isExpiring;

    private boolean isExpired;

    private boolean isDefault;

    /**
     * Fills only the card part of the new response. Its validation and terminal configuration stay
     * unset, so its getCreditCardParsed yields null validation data.
     */
    public final ResponseAddCreditCard getAsResponseAddCreditCard() {
        ResponseAddCreditCard response = new ResponseAddCreditCard();
        response.setCreditCard(toCreditCardJson());
        return response;
    }

    public final BillingAddress getBillingAddress() {
        return this.billingAddress;
    }

    public final String getCardAlias() {
        return this.cardAlias;
    }

    public final String getCardExpirationDate() {
        return this.cardExpirationDate;
    }

    public final String getCardHolder() {
        return this.cardHolder;
    }

    public final JsonObject getCardLayout() {
        return this.cardLayout;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final int getCardType() {
        return this.cardType;
    }

    public final String getCardTypeName() {
        return this.cardTypeName;
    }

    public final int getCcType() {
        return this.ccType;
    }

    public final String getContract() {
        return this.contract;
    }

    /**
     * Builds the domain card directly. The slot that ResponseAddCreditCard fills with the CVV gets
     * the fixed "***", the validation data slot gets null, and the layout becomes its JSON text
     * via String.valueOf. The constructor takes no external card type, so it is set afterwards.
     */
    public final CreditCard getCreditCardParsed() {
        String cardLayoutString = (this.cardLayout != null) ? String.valueOf(this.cardLayout) : null;
        CreditCard creditCard = new CreditCard(this.id, this.cardAlias, this.cardHolder, this.cardNumber, 0, 0, "***", null, null, this.cardTypeName, this.cardType, this.imageUrl, this.billingAddress, this.isVerified, this.isDefault, this.mdesInfo, cardLayoutString, this.contract, this.ccType, this.externalCardDataDetails, this.isExpiring, this.isExpired);
        creditCard.setExternalCardType(this.externalCardType);
        return creditCard;
    }

    public final ExternalCardDataDetails getExternalCardDataDetails() {
        return this.externalCardDataDetails;
    }

    public final int getExternalCardType() {
        return this.externalCardType;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final Boolean getIsVerified() {
        return this.isVerified;
    }

    public final CardMdesInfo getMdesInfo() {
        return this.mdesInfo;
    }

    public final boolean isDefault() {
        return this.isDefault;
    }

    public final boolean isExpired() {
        return this.isExpired;
    }

    public final boolean isExpiring() {
        return this.isExpiring;
    }

    public final void setBillingAddress(BillingAddress billingAddress) {
        // Kotlin's check throws when the argument is null and names the parameter in the message.
        // The field itself still starts null until a value is set.
        Intrinsics.checkNotNullParameter(billingAddress, "billingAddress");
        this.billingAddress = billingAddress;
    }

    public final void setCardLayout(JsonObject cardLayout) {
        Intrinsics.checkNotNullParameter(cardLayout, "cardLayout");
        this.cardLayout = cardLayout;
    }

    public final void setContract(String contract) {
        Intrinsics.checkNotNullParameter(contract, "contract");
        this.contract = contract;
    }

    public final void setExternalCardDataDetails(ExternalCardDataDetails externalCardDataDetails) {
        Intrinsics.checkNotNullParameter(externalCardDataDetails, "externalCardDataDetails");
        this.externalCardDataDetails = externalCardDataDetails;
    }

    public final void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public final void setIsEpiring(boolean isExpiring) {
        this.isExpiring = isExpiring;
    }

    public final void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * Accepts null, matching the boxed field.
     */
    public final void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public final void setMdesInfo(CardMdesInfo mdesInfo) {
        Intrinsics.checkNotNullParameter(mdesInfo, "mdesInfo");
        this.mdesInfo = mdesInfo;
    }

    // Converts this response into a CreditCardJson through a JSON round trip.
    private final CreditCardJson toCreditCardJson() {
        // A new Gson with default settings is built on each call. By default Gson leaves null
        // fields out of the JSON, so the matching CreditCardJson fields keep their own defaults.
        Gson gson = new Gson();
        CreditCardJson t = gson.fromJson(gson.toJson(this), CreditCardJson.class);
        // Kotlin's check throws if fromJson returned null, so callers always receive a
        // CreditCardJson.
        Intrinsics.checkNotNullExpressionValue(t, "t");
        return t;
    }
}
