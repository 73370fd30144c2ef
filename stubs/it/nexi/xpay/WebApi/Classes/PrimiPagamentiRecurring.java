/*
 * Stand-in for the XPay payment gateway SDK, which is not served: a payment service is not rebuilt.
 * Every call answers with an error (nothing is paid or verified), so the wallet's XPay flow reports
 * the failure. Only the members the wallet SDK calls.
 */
package it.nexi.xpay.WebApi.Classes;

import it.nexi.xpay.CallBacks.ApiResponseCallback;
import it.nexi.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaRequest;
import it.nexi.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiVerificaCarta3DSRequest;
import it.nexi.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;
import it.nexi.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiVerificaCarta3DSResponse;
import it.nexi.xpay.XPay;

public class PrimiPagamentiRecurring extends XPay.Service {

    public void creaNonceVerificaCarta(ApiCreaNonceVerificaCartaRequest request, ApiResponseCallback<ApiCreaNonceVerificaCartaResponse> callback) {
        refuse(callback);
    }

    public void verificaCarta3DS(ApiVerificaCarta3DSRequest request, ApiResponseCallback<ApiVerificaCarta3DSResponse> callback) {
        refuse(callback);
    }
}
