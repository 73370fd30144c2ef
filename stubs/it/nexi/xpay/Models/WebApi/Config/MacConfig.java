/*
 * Stand-in for the XPay payment gateway SDK, which is not served: a payment service is not rebuilt.
 * Every call answers with an error (nothing is paid or verified), so the wallet's XPay flow reports
 * the failure. Only the members the wallet SDK calls.
 */
package it.nexi.xpay.Models.WebApi.Config;

public class MacConfig {
    public void setOnlyValues(boolean onlyValues) {
    }

    public void setExternalSeparator(String separator) {
    }

    public void setInternalSeparator(String separator) {
    }

    public void setAlgorithm(String algorithm) {
    }

    public void setUppercase(boolean uppercase) {
    }

    public void setUrlEncode(boolean urlEncode) {
    }

    public void setBase64Encode(boolean base64Encode) {
    }
}
