/*
 * Stand-in for the XPay payment gateway SDK, which is not served: a payment service is not rebuilt.
 * Every call answers with an error (nothing is paid or verified), so the wallet's XPay flow reports
 * the failure. Only the members the wallet SDK calls.
 */
package it.nexi.xpay;

import android.content.Context;

import it.nexi.xpay.CallBacks.ApiResponseCallback;
import it.nexi.xpay.Models.WebApi.Config.MacConfig;
import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Requests.Ricorrenze.ApiPagamentoRicorrenteRequest;
import it.nexi.xpay.Models.WebApi.Responses.Ricorrenze.ApiPagamentoRicorrenteResponse;
import it.nexi.xpay.Utils.EnvironmentUtils;
import it.nexi.xpay.Utils.Exceptions.DeviceRootedException;
import it.nexi.xpay.WebApi.Classes.PrimiPagamentiRecurring;

public class XPay {

    public static MacConfig macConfig = new MacConfig();

    public final Service BackOffice = new Service();
    public final Service GestioneContratti = new Service();
    public final Service PagamentiSincroni = new Service();
    public final Service ControlliSicurezza = new Service();
    public final Service HostedPayments = new Service();
    public final PrimiPagamentiRecurring PrimiPagamentiRecurring = new PrimiPagamentiRecurring();
    public final RicorrenzeService Ricorrenze = new RicorrenzeService();
    public final Service FrontOffice = new Service();
    public final Service Varie = new Service();

    public XPay(Context context, String secretKey) throws DeviceRootedException {
    }

    public static class Service {
        protected EnvironmentUtils.Environment environment;

        public void setEnvironment(EnvironmentUtils.Environment environment) {
            this.environment = environment;
        }

        protected static <T> void refuse(ApiResponseCallback<T> callback) {
            callback.onError(new ApiErrorResponse(new it.nexi.xpay.Models.Error("XPAY_UNAVAILABLE", "XPay non disponibile")));
        }
    }

    public static class RicorrenzeService extends Service {
        public void pagamentoRicorrente(ApiPagamentoRicorrenteRequest request, ApiResponseCallback<ApiPagamentoRicorrenteResponse> callback) {
            refuse(callback);
        }
    }
}
