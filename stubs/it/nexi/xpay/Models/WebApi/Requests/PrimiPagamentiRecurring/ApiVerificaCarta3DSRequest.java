/*
 * Stand-in for the XPay payment gateway SDK, which is not served: a payment service is not rebuilt.
 * Every call answers with an error (nothing is paid or verified), so the wallet's XPay flow reports
 * the failure. Only the members the wallet SDK calls.
 */
package it.nexi.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import java.util.Date;

public class ApiVerificaCarta3DSRequest {
    public ApiVerificaCarta3DSRequest(String merchantAlias, String nonce, String contractId, String group, Date contractExpiry,
                                      String firstExtra, String secondExtra, String thirdExtra) {
    }
}
