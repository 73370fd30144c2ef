/*
 * Card payment instrument holding expiry, CVV, holder, card type and logo, billing address,
 * verification and default flags, expiry state and external-service details. The PAN lives in the
 * inherited number field. A card can be built from explicit values, from a CreditCardJson model or
 * from a CardExternalService record. Each source fills a different subset of fields, and unset
 * ones keep their Java defaults.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.api.messages.models.CardExternalService;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.domain.enums.HceCardStatus;

/**
 * Payment instrument model data in the wallet.
 */
public class CreditCard extends Instrument {

    private int expireMonth;
    private int expireYear;
    private String cvv;
    private String validation;
    private String holder;
    private int typeId;
    private byte[] typeLogo;
    private String typeName;
    private String typeLogoUrl;
    private String contract;
    private BillingAddress billingAddress;
    /**
     * Boxed, so it may be null, unlike the primitive flags below, which default to false.
     */
    private Boolean isVerified;
    private boolean isDefault;
    private boolean isExpiring;
    private boolean isExpired;
    private int ccType;
    private CardMdesInfo mdesInfo;
    private ExternalCardDataDetails externalCardDataDetails;
    /**
     * No constructor sets this, so it stays 0 until setExternalCardType is called.
     */
    private int externalCardType;
    private String cardLayout;

    /**
     * Delegates to the full constructor with no external card details and isExpiring and isExpired
     * set to false.
     */
    public CreditCard(int id, String alias, String holder, String pan, int expireMonth,
                      int expireYear, String cvv, String validation, byte[] typeLogo, String typeName, int typeId,
                      String typeLogoUrl, BillingAddress billingAddress, Boolean isVerified, boolean isDefault,
                      CardMdesInfo mdesInfo, String cardLayout, String contract, int ccType) {
        this(id, alias, holder, pan, expireMonth, expireYear, cvv, validation, typeLogo, typeName, typeId,
                typeLogoUrl, billingAddress, isVerified, isDefault, mdesInfo, cardLayout, contract, ccType, null, false, false);
    }

    public CreditCard(int id, String alias, String holder, String pan, int expireMonth,
                      int expireYear, String cvv, String validation, byte[] typeLogo, String typeName, int typeId,
                      String typeLogoUrl, BillingAddress billingAddress, Boolean isVerified, boolean isDefault,
                      CardMdesInfo mdesInfo, String cardLayout, String contract, int ccType,
                      ExternalCardDataDetails externalCardDataDetails, boolean isExpiring, boolean isExpired) {
        // The PAN goes into the inherited number field, which getPan and getNumber both read.
        super(id, alias, pan);
        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.cvv = cvv;
        this.validation = validation;
        this.holder = holder;
        this.typeId = typeId;
        this.typeLogo = typeLogo;
        this.typeName = typeName;
        this.typeLogoUrl = typeLogoUrl;
        this.billingAddress = billingAddress;
        this.isVerified = isVerified;
        this.isDefault = isDefault;
        this.isExpiring = isExpiring;
        this.isExpired = isExpired;
        this.mdesInfo = mdesInfo;
        this.cardLayout = cardLayout;
        this.contract = contract;
        this.ccType = ccType;
        this.externalCardDataDetails = externalCardDataDetails;
    }

    /**
     * Expiry is set to 0/0 and cvv and validation to empty strings instead of being read from the
     * JSON; typeLogo stays null and isDefault false.
     */
    public CreditCard(CreditCardJson jsonCreditCard) {
        super(jsonCreditCard.getId(), jsonCreditCard.getCardAlias(), jsonCreditCard.getCardNumber());
        this.expireMonth = 0;
        this.expireYear = 0;
        this.cvv = "";
        this.validation = "";
        this.holder = jsonCreditCard.getCardHolder();
        this.typeId = jsonCreditCard.getCardType();
        this.typeName = jsonCreditCard.getCardTypeName();
        this.typeLogoUrl = jsonCreditCard.getImageUrl();
        this.contract = jsonCreditCard.getContract();
        this.billingAddress = jsonCreditCard.getBillingAddress();
        this.externalCardDataDetails = jsonCreditCard.getExternalCardDataDetails();
        this.isVerified = jsonCreditCard.getIsVerified();
        this.mdesInfo = jsonCreditCard.getMdesInfo();
        // The layout is kept as its toString text, or null when the JSON has none.
        this.cardLayout = jsonCreditCard.getCardLayout() != null ? jsonCreditCard.getCardLayout().toString() : null;
        this.ccType = jsonCreditCard.getCcType();
        this.isExpiring = jsonCreditCard.isExpiring();
        this.isExpired = jsonCreditCard.isExpired();
    }

    /**
     * Builds a minimal card with id 0 and a null alias, setting only the PAN, holder and ccType.
     * Every other field keeps its Java default, such as expireMonth 0, a null cvv and a null
     * isVerified.
     */
    public CreditCard(CardExternalService cardExternalService){
        super(0, null, cardExternalService.getPan());
        // Name and surname are joined by one space, and a null part appears as text: name "X" with
        // a null surname gives "X null".
        this.holder = cardExternalService.getName() + " " + cardExternalService.getSurname();
        this.ccType = cardExternalService.getType();
    }

    /**
     * @return billing address information.
     */
    public BillingAddress getBillingAddress() {
        return this.billingAddress;
    }

    public String getCardLayout() {
        return cardLayout;
    }

    public int getCcType() {
        return ccType;
    }

    public String getContract() {
        return contract;
    }

    public String getCvv() {
        return this.cvv;
    }

    public int getExpireMonth() {
        return this.expireMonth;
    }

    public int getExpireYear() {
        return this.expireYear;
    }

    /**
     *
     * @return the Hce card status
     */
    public HceCardStatus getHceStatus() {
        // Returns null in this class, so callers must handle a null status.
        return null;
    }

    /**
     *
     * @return the Hce unlocked status
     */
    public HceCardStatus getHceUnlockedStatus() {
        // Returns null in this class, like getHceStatus.
        return null;
    }

    public ExternalCardDataDetails getExternalCardDataDetails() {
        return externalCardDataDetails;
    }

    public int getExternalCardType() {
        return externalCardType;
    }

    public String getHolder() {
        return this.holder;
    }

    /**
     * Returns typeName, the same value as getTypeName.
     */
    @Override
    public String getIssuerName() {
        return this.typeName;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public CardMdesInfo getMdesInfo() {
        return mdesInfo;
    }

    /**
     * Reads the same field as getNumber; setPan and setNumber both write it.
     */
    public String getPan() {
        return this.number;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public byte[] getTypeLogo() {
        return this.typeLogo;
    }

    public String getTypeLogoUrl() {
        return typeLogoUrl;
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }

    public String getValidation() {
        return this.validation;
    }

    /**
     * Returns false in this class.
     */
    public boolean hasSuks() {
        return false;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isExpiring() {
        return isExpiring;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setCardLayout(String cardLayout) {
        this.cardLayout = cardLayout;
    }

    public void setCcType(int ccType) {
        this.ccType = ccType;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpireMonth(int expireMonth) {
        this.expireMonth = expireMonth;
    }

    public void setExpireYear(int expireYear) {
        this.expireYear = expireYear;
    }

    public void setExternalCardDataDetails(ExternalCardDataDetails externalCardDataDetails) {
        this.externalCardDataDetails = externalCardDataDetails;
    }

    public void setExternalCardType(int externalCardType) {
        this.externalCardType = externalCardType;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setIsExpired(boolean expired) {
        isExpired = expired;
    }

    public void setIsExpiring(boolean expiring) {
        isExpiring = expiring;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void setMdesInfo(CardMdesInfo mdesInfo) {
        this.mdesInfo = mdesInfo;
    }

    public void setPan(String pan) {
        this.number = pan;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeLogo(byte[] typeLogo) {
        this.typeLogo = typeLogo;
    }

    public void setTypeLogoUrl(String typeLogoUrl) {
        this.typeLogoUrl = typeLogoUrl;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
