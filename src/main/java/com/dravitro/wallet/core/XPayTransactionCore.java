/*
 * Authorizes a pending transaction against the chosen payment instruments and hands the server's
 * answer to XPayUtility.recurringPayment. acceptTransaction checks its inputs, then builds an
 * AuthorizeTransaction request and executes it with the base class's context. Success or failure
 * is routed to the caller's Callback<Long>, and debug logs mark entry, success and failure under a
 * tag built from the class name.
 */
package com.dravitro.wallet.core;

import android.content.Context;

import android.util.Log;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.wallet.XPayUtility;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.Coordinate;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseAuthorizeTransaction;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.interfaces.Callback;

import java.util.List;

public final class XPayTransactionCore extends BaseTransactionCore {

    public XPayTransactionCore(
            Context context, DbAdapter dbAdapter, APIExecutor apiExecutor,
            PreferencesManager preferencesManager, AuthenticationCore authenticationCore
    ) {
        super(context, dbAdapter, apiExecutor, preferencesManager, authenticationCore);
    }

    @Override
    public void acceptTransaction(
            final Transaction transaction,
            final List<AuthorizeTransaction.CreditPaymentInfo> creditCardList,
            Coordinate coordinate,
            AuthorizationCode pincode,
            final Callback<Long> callback,
            final boolean askedCv2
    ) {
        Log.d("NEXI-WALLET-SDK-SLIM " + XPayTransactionCore.class.getSimpleName(), "> acceptTransaction");

        // A null transaction yields a null id, which the check below treats like a missing
        // transaction.
        Long id = transaction != null ? transaction.getId() : null;

        // If the transaction id, the card list or the pincode is null, the method returns without
        // sending a request or calling callback.
        if (id != null && creditCardList != null && pincode != null) {

            new AuthorizeTransaction<ResponseAuthorizeTransaction>(
                    transaction.getId(),
                    creditCardList,
                    coordinate,
                    pincode,
                    true
            ).execute(context, new Callback<ResponseAuthorizeTransaction>() {
                @Override
                public void success(final ResponseAuthorizeTransaction value) {
                    Log.d("NEXI-WALLET-SDK-SLIM " + XPayTransactionCore.class.getSimpleName(), "< acceptTransaction Success");

                    // A non-null response goes to recurringPayment together with the callback and
                    // askedCv2; this method does not call the callback on that path.
                    if (value != null) {
                        XPayUtility.Companion companion = XPayUtility.Companion;
                        Context context = XPayTransactionCore.this.context;

                        companion.recurringPayment(
                                context,
                                value,
                                transaction,
                                creditCardList,
                                callback,
                                askedCv2
                        );
                        return;
                    }

                    // A null response is reported as GENERIC_ERROR with null details, and only
                    // when a callback was given.
                    if (callback != null) {
                        callback.failure(ErrorCode.GENERIC_ERROR, null);
                    }
                }

                @Override
                public void failure(ErrorCode errorCode, String details) {
                    // The log line includes the error code, while the details text goes only to
                    // the callback.
                    Log.d("NEXI-WALLET-SDK-SLIM " + XPayTransactionCore.class.getSimpleName(), "< acceptTransaction Failure " + errorCode);
                    
                    if (callback != null) {
                        // The errorCode and details are forwarded unchanged.
                        callback.failure(errorCode, details);
                    }
                }
            });
        }
    }
}
