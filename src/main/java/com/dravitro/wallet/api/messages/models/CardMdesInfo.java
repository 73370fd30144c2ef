/*
 * Carries a card's status code, token reference and three lock flags, and defines equality over
 * all five values. The no-argument constructor delegates to the two-argument one with status 0 and
 * a null reference; the lock flags start false either way and change only through their setters.
 * Status is normalized on read, and equals compares through that getter, so the READY-to-ACTIVE
 * mapping affects both reads and comparisons.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.enums.HceCardStatus;

import java.io.Serializable;

public class CardMdesInfo implements Serializable {

    private long mdesCardStatus;
    private String tokenUniqueReference;
    private boolean issuerLocked;
    private boolean tokenRequestorLocked;
    private boolean mobilePinLocked;

    public CardMdesInfo() {
        this(0,null);
    }
    public CardMdesInfo(long mdesCardStatus, String tokenUniqueReference) {
        this.mdesCardStatus = mdesCardStatus;
        this.tokenUniqueReference = tokenUniqueReference;
    }
    
    /**
     * Compares the normalized status, the token reference null-safely (both null, or equal
     * strings), and the three flags; null or any other type gives false. Example: one instance
     * holding READY's code and one holding ACTIVE's code, with the same reference and flags,
     * compare equal.
     */
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof CardMdesInfo) {

            CardMdesInfo ocmi = (CardMdesInfo) obj;
            ret = ocmi.getMdesCardStatus() == getMdesCardStatus()
                    && (ocmi.getTokenUniqueReference()==tokenUniqueReference || (ocmi.getTokenUniqueReference()!=null && ocmi.getTokenUniqueReference().equals(tokenUniqueReference)))
                    && ocmi.isIssuerLocked() == issuerLocked
                    && ocmi.isTokenRequestorLocked() == tokenRequestorLocked
                    && ocmi.isMobilePinLocked() == mobilePinLocked
                    ;
        }
        return ret;
    }

    /**
     * @return the mdesCardStatus, with READY reported as ACTIVE
     */
    public long getMdesCardStatus() {
        // Only the read is mapped; the field keeps what the constructor or setter stored, so after
        // setMdesCardStatus(READY.code) the field still holds READY's code while this getter
        // returns ACTIVE's.
        return mdesCardStatus == HceCardStatus.READY.code
                ? HceCardStatus.ACTIVE.code : mdesCardStatus;
    }

    /**
     * @return the tokenUniqueReference
     */
    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    /**
     * @return the issuerLocked
     */
    public boolean isIssuerLocked() {
        return issuerLocked;
    }

    /**
     * @return the mobilePinLocked
     */
    public boolean isMobilePinLocked() {
        return mobilePinLocked;
    }

    /**
     * @return the tokenRequestorLocked
     */
    public boolean isTokenRequestorLocked() {
        return tokenRequestorLocked;
    }

    /**
     * @param issuerLocked the issuerLocked to set
     */
    public void setIssuerLocked(boolean issuerLocked) {
        this.issuerLocked = issuerLocked;
    }

    /**
     * @param mdesCardStatus the mdesCardStatus to set
     */
    public void setMdesCardStatus(long mdesCardStatus) {
        this.mdesCardStatus = mdesCardStatus;
    }

    /**
     * @param mobilePinLocked the mobilePinLocked to set
     */
    public void setMobilePinLocked(boolean mobilePinLocked) {
        this.mobilePinLocked = mobilePinLocked;
    }

    /**
     * @param tokenRequestorLocked the tokenRequestorLocked to set
     */
    public void setTokenRequestorLocked(boolean tokenRequestorLocked) {
        this.tokenRequestorLocked = tokenRequestorLocked;
    }

    /**
     * @param tokenUniqueReference the tokenUniqueReference to set
     */
    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }
}
