/*
 * Runs card payments and card verification through the XPay library and records their outcomes in
 * lists kept by Sparkling18Core. Each public entry point first calls configXPay to build a client
 * from the terminal's secret key and the core's XPay environment, then issues one or two
 * asynchronous XPay requests. When a payment finishes, its transaction id is added to the
 * unnotified-transactions list and the whole list is sent via notifyTransactions. When a card
 * verification succeeds, the card's contract is added to the verified-contracts list, which is
 * passed to notifyContracts. Results reach the caller only through the supplied Callback.
 */
package com.dravitro.wallet;

import android.content.Context;
import android.util.Log;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.TerminalConfig;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseAuthorizeTransaction;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.interfaces.Callback;

import it.nexi.xpay.CallBacks.ApiResponseCallback;
import it.nexi.xpay.Models.Card;
import it.nexi.xpay.Models.WebApi.Config.MacConfig;
import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaRequest;
import it.nexi.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiVerificaCarta3DSRequest;
import it.nexi.xpay.Models.WebApi.Requests.Ricorrenze.ApiPagamentoRicorrenteRequest;
import it.nexi.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;
import it.nexi.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiVerificaCarta3DSResponse;
import it.nexi.xpay.Models.WebApi.Responses.Ricorrenze.ApiPagamentoRicorrenteResponse;
import it.nexi.xpay.Utils.EnvironmentUtils;
import it.nexi.xpay.Utils.Exceptions.DeviceRootedException;
import it.nexi.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.nexi.xpay.XPay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public final class XPayUtility {

    /**
     * The only instance, since Companion's constructor is private; callers reach every helper as
     * XPayUtility.Companion.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Appends idTrx to the core's unnotified-transactions list unless it is already present,
         * then writes the list back. A null list from the core is treated as empty, so the first
         * id starts a new list.
         */
        final void addNotifyTransaction(long idTrx) {
            Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "addNotifyTransaction");
            List<Long> unnotifiedTransactions = Sparkling18Core.getUnnotifiedTransactions();
            if (unnotifiedTransactions == null)
                unnotifiedTransactions = new ArrayList<>();

            // The loop does not stop at the first match; it scans the whole list, and any equal id
            // suppresses the add.
            boolean add = true;
            for (long id : unnotifiedTransactions)
                if (id == idTrx)
                    add = false;
            if (add)
                unnotifiedTransactions.add(idTrx);
            // The list is always stored back, including when nothing was added, so a freshly
            // created list for null input is also saved.
            Sparkling18Core.setUnnotifiedTransactions(unnotifiedTransactions);
        }

        /**
         * Same pattern as addNotifyTransaction for contract strings; Objects.equals keeps a null
         * contract from throwing, and a null contract is added at most once.
         */
        final void addNotifyContract(CreditCard creditCard) {
            Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "addNotifyContract");
            List<String> verifiedContracts = Sparkling18Core.getVerifiedContracts();
            if (verifiedContracts == null)
                verifiedContracts = new ArrayList<>();

            boolean add = true;
            for (String contract : verifiedContracts)
                if (Objects.equals(contract, creditCard.getContract()))
                    add = false;
            if (add) {
                String contract = creditCard.getContract();
                verifiedContracts.add(contract);
            }
            Sparkling18Core.setVerifiedContracts(verifiedContracts);
        }

        /**
         * Returns null when the XPay constructor throws DeviceRootedException; both callers test
         * for null and report failure instead of continuing.
         */
        private final XPay configXPay(Context context, String secretKey, EnvironmentUtils.Environment environment) {
            XPay xPay = null;
            try {

                xPay = new XPay(context, secretKey);

                // macConfig is a static field of XPay, so these settings are shared by every XPay
                // instance and are reapplied on each call: keys are included along with values,
                // "=" separates each key from its value, SHA1 is the algorithm, and uppercase, URL
                // encoding and Base64 encoding are all off.
                MacConfig macConfig = XPay.macConfig;
                macConfig.setOnlyValues(false);
                MacConfig macConfig2 = XPay.macConfig;
                macConfig2.setExternalSeparator("");
                MacConfig macConfig3 = XPay.macConfig;
                macConfig3.setInternalSeparator("=");
                MacConfig macConfig4 = XPay.macConfig;
                macConfig4.setAlgorithm("SHA1");
                MacConfig macConfig5 = XPay.macConfig;
                macConfig5.setUppercase(false);
                MacConfig macConfig6 = XPay.macConfig;
                macConfig6.setUrlEncode(false);
                XPay.macConfig.setBase64Encode(false);

                // Each XPay service area keeps its own environment, so every one is set separately
                // to the value from Sparkling18Core.
                xPay.BackOffice.setEnvironment(environment);
                xPay.GestioneContratti.setEnvironment(environment);
                xPay.PagamentiSincroni.setEnvironment(environment);
                xPay.ControlliSicurezza.setEnvironment(environment);
                xPay.HostedPayments.setEnvironment(environment);
                xPay.PrimiPagamentiRecurring.setEnvironment(environment);
                xPay.Ricorrenze.setEnvironment(environment);
                xPay.FrontOffice.setEnvironment(environment);
                xPay.Varie.setEnvironment(environment);

            } catch (DeviceRootedException e) {
                e.printStackTrace();
            }

            return xPay;
        }

        /**
         * Effettua il pagamento ricorrente con una carta utilizzando l'xPay
         *
         * @param context                Activity context
         * @param result                 Risultato dall'AuthorizeTransaction
         * @param transaction            Remote Transaction
         * @param creditPaymentInfoList  Lista degli oggetti per ogni carta utilizzata nel pagamento
         * @param paymentTrxCallback     Callback dell'avvenuto pagamento
         * @param addCv2                 Aggiunge il cv2 della prima carta alla richiesta
         */
        public final void recurringPayment(Context context, ResponseAuthorizeTransaction result, Transaction transaction,
                                           List<? extends AuthorizeTransaction.CreditPaymentInfo> creditPaymentInfoList,
                                           Callback<Long> paymentTrxCallback, boolean addCv2) {
            Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "recurringPayment");
            TerminalConfig terminalConfig = result.getTerminalConfig();
            String secretkey = terminalConfig.getSecretKey();
            EnvironmentUtils.Environment environment = Sparkling18Core.getxPayEnvironment();
            XPay xPay = configXPay(context, secretkey, environment);
            // Missing expiry month or year, or a client that could not be built, ends the call
            // with XPAY_ERROR and a null message; no XPay request is sent.
            if (xPay == null || result.getExpireMonth() == null || result.getExpireYear() == null) {
                if (paymentTrxCallback != null)
                    paymentTrxCallback.failure(ErrorCode.XPAY_ERROR, null);
                return;
            }

            Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "> xPay: " + transaction.getId());
            TerminalConfig terminalConfig2 = result.getTerminalConfig();
            String merchantAlias = terminalConfig2.getMerchantAlias();
            // Only the first payment-info entry picks the card and its contract, so the list must
            // hold at least one element.
            CreditCard creditCard = Sparkling18Core.coreManager.dbAdapter.getCreditCard(creditPaymentInfoList.get(0).getCreditCardId());
            String contractID = creditCard.getContract();
            String idLock = String.valueOf(transaction.getId());
            // Turns the amount into an integer count of hundredths: 12.34 becomes 1234, and 12.345
            // becomes 1234.5, which longValue truncates to 1234.
            long impoIntValuta = transaction.getAmount().movePointRight(2).longValue();
            int meseScadenza = result.getExpireMonth();
            int annoScadenza = result.getExpireYear();
            TerminalConfig terminalConfig3 = result.getTerminalConfig();
            // The transaction id, as a string, becomes the request's lock id.
            ApiPagamentoRicorrenteRequest recurringRequest = new ApiPagamentoRicorrenteRequest(merchantAlias, contractID,
                    idLock, impoIntValuta, 978, meseScadenza, annoScadenza, terminalConfig3.getGroup());
            // When addCv2 is set, the first entry's CVV2 goes on the request as the extra key
            // "cv2".
            if (addCv2) {
                Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "> xPay: request CV2");
                recurringRequest.addExtraKey("cv2", creditPaymentInfoList.get(0).getCvv2());
            }
            xPay.Ricorrenze.pagamentoRicorrente(recurringRequest, new ApiResponseCallback<ApiPagamentoRicorrenteResponse>() {
                public void onSuccess(ApiPagamentoRicorrenteResponse response) {
                    Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "< xPay (SUCCESS): " + transaction.getId());
                    // Success and error both record the transaction as unnotified and then push
                    // the whole pending list, so the notification is sent whatever the payment
                    // outcome.
                    addNotifyTransaction(transaction.getId());
                    Sparkling18Core.notifyTransactions(Sparkling18Core.getUnnotifiedTransactions());
                    if (paymentTrxCallback != null)
                        paymentTrxCallback.success(transaction.getId());
                }

                // The error object and its inner error may each be null; in that case the callback
                // gets a null code.
                public void onError(ApiErrorResponse error) {
                    it.nexi.xpay.Models.Error apiError = error != null ? error.getError() : null;
                    Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "< xPay (FAILURE): "
                            + (apiError != null ? apiError.getCode() : null));
                    addNotifyTransaction(transaction.getId());
                    Sparkling18Core.notifyTransactions(Sparkling18Core.getUnnotifiedTransactions());
                    if (paymentTrxCallback != null)
                        paymentTrxCallback.failure(ErrorCode.XPAY_ERROR, apiError != null ? apiError.getCode() : null);
                }
            });
        }

        /**
         * Effettua la verifica della carta tramite xPay
         *
         * @param context               Activity context
         * @param terminalConfig        Informazioni di configurazione utili per la chiamata xpay alla creaNonceVerifica
         * @param creditCard            Carta da verificare
         * @param responseAddCreditCard Risposta passata alla callback in caso di successo
         * @param callback              Callback dell'avvenuta verifica
         */
        public final void verifyXPayCard(Context context, TerminalConfig terminalConfig, CreditCard creditCard, ResponseAddCreditCard responseAddCreditCard, Callback<ResponseAddCreditCard> callback) {
            // Runs two chained calls: creaNonceVerificaCarta sends the card data and returns a
            // nonce, and verificaCarta3DS uses that nonce with the card's contract. callback is
            // called without a null check, so it must not be null.
            Log.d("NEXI-WALLET-SDK-SLIM " + XPayUtility.class.getSimpleName(), "verifyXPayCard");
            String secretKey = terminalConfig.getSecretKey();
            EnvironmentUtils.Environment environment = Sparkling18Core.getxPayEnvironment();
            XPay xPay = configXPay(context, secretKey, environment);
            // Reports GENERIC_ERROR with an empty message here, whereas XPay request errors
            // further down report XPAY_ERROR.
            if (xPay == null) {
                callback.failure(ErrorCode.GENERIC_ERROR, "");
                return;
            }
            // The day is set to 1 before the year and month so that changing the month cannot roll
            // past its end; for example, starting on the 31st and setting February would otherwise
            // carry over into March.
            final Calendar expireContract = Calendar.getInstance();
            expireContract.set(Calendar.DATE, 1);
            expireContract.set(Calendar.YEAR, creditCard.getExpireYear());
            // Calendar months start at 0, so card month 1 maps to January.
            expireContract.set(Calendar.MONTH, creditCard.getExpireMonth() - 1);
            // Moves to the last day of the expiry month, e.g. expiry 2/2028 gives 29 February
            // 2028; the time of day stays the current time.
            expireContract.set(Calendar.DATE, expireContract.getActualMaximum(Calendar.DATE));
            // The environment is set again right before each request so that both calls use the
            // core's current value.
            xPay.PrimiPagamentiRecurring.setEnvironment(Sparkling18Core.getxPayEnvironment());
            xPay.PrimiPagamentiRecurring.creaNonceVerificaCarta(new ApiCreaNonceVerificaCartaRequest(terminalConfig.getMerchantAlias(),
                    new Card(creditCard.getPan(), creditCard.getExpireMonth(), creditCard.getExpireYear(), creditCard.getCvv())), new ApiResponseCallback<ApiCreaNonceVerificaCartaResponse>() {
                public void onSuccess(ApiCreaNonceVerificaCartaResponse response) {
                    xPay.PrimiPagamentiRecurring.setEnvironment(Sparkling18Core.getxPayEnvironment());
                    PrimiPagamentiRecurring recurring = xPay.PrimiPagamentiRecurring;
                    // The nonce from the first response is passed in, or null if that response is
                    // null; the last three arguments are sent as null.
                    ApiVerificaCarta3DSRequest verifyRequest = new ApiVerificaCarta3DSRequest(terminalConfig.getMerchantAlias(), response != null ? response.getNonce() : null, creditCard.getContract(), terminalConfig.getGroup(), expireContract.getTime(),
                            null, null, null);
                    recurring.verificaCarta3DS(verifyRequest, new ApiResponseCallback<ApiVerificaCarta3DSResponse>() {
                        public void onSuccess(ApiVerificaCarta3DSResponse response) {
                            // Only a successful 3DS verification marks the contract as verified
                            // and notifies the core; an error in either step reaches the callback
                            // and leaves the contract list unchanged.
                            addNotifyContract(creditCard);
                            Sparkling18Core.notifyContracts(Sparkling18Core.getVerifiedContracts());
                            callback.success(responseAddCreditCard);
                        }

                        // Unlike recurringPayment, which reports the error code, both verification
                        // steps pass the error's message, or null if there is none.
                        public void onError(ApiErrorResponse error) {
                            ErrorCode errorCode = ErrorCode.XPAY_ERROR;
                            it.nexi.xpay.Models.Error apiError = error != null ? error.getError() : null;
                            callback.failure(errorCode, apiError != null ? apiError.getMessage() : null);
                        }
                    });
                }

                public void onError(ApiErrorResponse error) {
                    ErrorCode errorCode = ErrorCode.XPAY_ERROR;
                    it.nexi.xpay.Models.Error apiError = error != null ? error.getError() : null;
                    callback.failure(errorCode, apiError != null ? apiError.getMessage() : null);
                }
            });
        }
    }
}
