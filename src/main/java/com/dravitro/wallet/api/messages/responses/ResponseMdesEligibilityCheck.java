/*
 * Holds card eligibility data: an id, an expiry timestamp, a receipt string, an integer status,
 * and TAC data with its MIME type. Every field has a plain getter and setter, and
 * getDecodedMdesTACData adds a derived view that Base64-decodes the stored TAC data and reads the
 * bytes as UTF-8. getMdesTACData still returns the raw encoded string.
 */
package com.dravitro.wallet.api.messages.responses;

import android.util.Base64;

import com.dravitro.wallet.api.messages.base.ApiResponse;

import java.io.UnsupportedEncodingException;

public class ResponseMdesEligibilityCheck extends ApiResponse {
    private long creditCardId;
    /**
     * A long with default 0 until set; no unit or clock check is applied here.
     */
    private long eligibilityExpirationTimestamp;
    private String eligibilityReceipt;
    private int mdesCardStatus;
    private String mdesTACData;
    private String mdesTACMimeType;

    public long getCreditCardId() {
        return creditCardId;
    }

    /**
     * Decodes again on every call rather than caching, so it always reflects the latest
     * setMdesTACData value.
     */
    public String getDecodedMdesTACData() {
        if (mdesTACData != null) {
            try {
                // Flag 0 is Base64.DEFAULT; for example "aGk=" decodes to the bytes 'h','i' and
                // yields "hi". Malformed Base64 makes Android's decoder throw
                // IllegalArgumentException, which this catch does not handle.
                return new String(Base64.decode(mdesTACData, 0), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by the platform, so this branch is not expected to
                // run; if it did, it would fall through and return null.
                e.printStackTrace();
            }
        }
        // Reached when mdesTACData is null, so both a missing value and a failed charset lookup
        // give null.
        return null;
    }

    public long getEligibilityExpirationTimestamp() {
        return eligibilityExpirationTimestamp;
    }

    public String getEligibilityReceipt() {
        return eligibilityReceipt;
    }

    public int getMdesCardStatus() {
        return mdesCardStatus;
    }

    public String getMdesTACData() {
        return mdesTACData;
    }

    public String getMdesTACMimeType() {
        return mdesTACMimeType;
    }

    public void setCreditCardId(long cardId) {
        creditCardId = cardId;
    }

    public void setEligibilityExpirationTimestamp(long timestamp) {
        eligibilityExpirationTimestamp = timestamp;
    }

    public void setEligibilityReceipt(String eligibilityReceipt) {
        this.eligibilityReceipt = eligibilityReceipt;
    }

    public void setMdesCardStatus(int cardStatus) {
        mdesCardStatus = cardStatus;
    }

    public void setMdesTACData(String mdesTACData) {
        this.mdesTACData = mdesTACData;
    }

    public void setMdesTACMimeType(String mdesTACMimeType) {
        this.mdesTACMimeType = mdesTACMimeType;
    }
}
