/*
 * Registers a payment card with the backend: the three public saveCreditCard overloads choose a
 * Context and delegate to saveCreditCard_internal. That method blanks the card's CVV and sends an
 * AddCreditCardNew request. On success it refreshes the caller's card from the PAN positions and
 * the returned contract, then hands off to XPayUtility.verifyXPayCard and queues an
 * AddCreditCardTask that stores the parsed card in the local database. On failure it puts the CVV
 * back and passes the error on.
 */
package com.dravitro.wallet.core;

import android.app.Activity;
import android.content.Context;

import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.security.DigitUtils;
import com.dravitro.wallet.XPayUtility;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.TerminalConfig;
import com.dravitro.wallet.api.messages.requests.AddCreditCardNew;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.v02.AddCreditCardApiCall;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Stripe;
import com.dravitro.wallet.interfaces.Callback;

import kotlin.jvm.functions.Function0;

public final class XPayInstrumentCore extends BaseInstrumentCore {

    public XPayInstrumentCore(
            Context context, 
            DbAdapter dbAdapter, 
            APIExecutor apiExecutor, 
            PreferencesManager preferencesManager, 
            EventManager eventManager
    ) {
        super(context, dbAdapter, apiExecutor, preferencesManager, eventManager);
    }

    /**
     * The panPositions are sent with the request and later turned back into the card's pan;
     * whether verification runs or GENERIC_ERROR is reported depends on the response, the card and
     * the callback.
     */
    private final void saveCreditCard_internal(
            final Context context,
            final CreditCard creditCard,
            Integer[] panPositions, 
            final Stripe stripe,
            AuthorizationCode authCode,
            final Callback<ResponseAddCreditCard> callback,
            Function0<?> analyticFunction
    ) {
        // the CVV is not sent with the request; it is restored on the card afterwards
        final String cvv = creditCard != null ? creditCard.getCvv() : null;

        if (creditCard != null) {
            // This changes the caller's CreditCard object itself. The card has an empty CVV until
            // a response arrives.
            creditCard.setCvv("");
        }

        AddCreditCardNew addCreditCard = new AddCreditCardNew(
                creditCard,
                panPositions,
                stripe,
                authCode
        );
        AddCreditCardApiCall apiSave = new AddCreditCardApiCall(addCreditCard);

        apiExecutor.execute(apiSave, new Callback<ResponseAddCreditCard>() {

            @Override
            public void success(final ResponseAddCreditCard value) {
                // A null response is tolerated: ccParsed and terminalConfig both become null, and
                // the method falls through to GENERIC_ERROR.
                CreditCard ccParsed = value != null ? value.getCreditCardParsed() : null;
                
                if (creditCard != null) {
                    // The pan, contract and CVV are refreshed whether or not verification follows;
                    // a null ccParsed sets the contract to null.
                    creditCard.setPan(DigitUtils.cucpeToString(panPositions));
                }
                
                if (creditCard != null) {
                    creditCard.setContract(ccParsed != null ? ccParsed.getContract() : null);
                }

                if (creditCard != null) {
                    creditCard.setCvv(cvv);
                }

                TerminalConfig terminalConfig = (value != null) ? value.getTerminalConfig() : null;

                // Verification runs only when the response has a TerminalConfig, the card is
                // non-null and a callback exists. If any of these is missing, the caller gets
                // GENERIC_ERROR with empty details, or no notice at all when callback is null.
                if (terminalConfig != null && creditCard != null && callback != null) {
                    if (analyticFunction != null) {
                        // The optional analytic hook fires just before verification and only on
                        // this path.
                        analyticFunction.invoke();
                    }

                    // The callback is handed over here and this path returns without calling it
                    // directly, so reporting the outcome is left to verifyXPayCard.
                    XPayUtility.Companion.verifyXPayCard(context, terminalConfig, creditCard, value, callback);

                    if (ccParsed != null) {
                        ccParsed.setCvv(cvv);
                    }

                    // The task receives the whole response, and its onPostExecute inserts
                    // getCreditCardParsed() into dbAdapter.
                    new AddCreditCardTask(new OnPostExecuteAddCard() {
                        @Override
                        public final void onPostExecute(ResponseAddCreditCard it) {
                            dbAdapter.insertCreditCard(it.getCreditCardParsed());
                        }
                    }).execute(value);
                    return;
                }

                if (callback != null) {
                    callback.failure(ErrorCode.GENERIC_ERROR, "");
                }
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
                // Restoring the CVV undoes the blanking done before the request, so the caller's
                // card keeps its value after an error.
                if (creditCard != null) {
                    creditCard.setCvv(cvv);
                }

                if (callback != null) {
                    callback.failure(errorCode, details);
                }
            }
        });
    }

    @Override
    public void saveCreditCard(
            Activity activity,
            CreditCard creditCard,
            Integer[] cardSerial,
            Stripe stripe,
            AuthorizationCode pincode,
            Callback<ResponseAddCreditCard> callback
    ) {
        // A null activity makes the call a no-op: no request is sent and no callback runs.
        if (activity != null) {
            saveCreditCard_internal(activity, creditCard, cardSerial, stripe, pincode, callback, null);
        }
    }

    @Override
    public void saveCreditCard(
            Activity activity,
            CreditCard creditCard,
            Integer[] cardSerial,
            Stripe stripe,
            AuthorizationCode pincode,
            Callback<ResponseAddCreditCard> callback,
            Function0<?> analyticFunction
    ) {
        // Same as the overload above, but the analytic hook is passed through so it can fire
        // before verification.
        if (activity != null) {
            saveCreditCard_internal(activity, creditCard, cardSerial, stripe, pincode, callback, analyticFunction);
        }
    }

    @Override
    public void saveCreditCard(
            CreditCard creditCard,
            Integer[] cardSerial,
            Stripe stripe,
            AuthorizationCode authCode,
            final Callback<ResponseAddCreditCard> callback
    ) {
        // Uses the context held by the base class instead of an Activity, so this overload has no
        // null-activity check.
        Context context = this.context;

        saveCreditCard_internal(context, creditCard, cardSerial, stripe, authCode, callback, null);
    }

}
