/*
 * Keeps a local database of wallet transactions in step with a remote service and tells registered
 * listeners when it changes. Refresh calls fetch a transaction list starting from a timestamp kept
 * in preferences, store the server's new update time, then hand the response to a
 * ManageTransactions background task. That task rebuilds transactionsCache, writes it to the
 * database through manageTransactionList and posts listener and callback notifications to the main
 * thread. Accept, cancel and detail calls update single rows in the same database. lastUpdateTime
 * throttles unforced refreshes to one request per MINIMUM_REFRESH_INTERVAL.
 */
package com.dravitro.wallet.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.Coordinate;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.requests.GetTableTransaction;
import com.dravitro.wallet.api.messages.requests.GetTransactionDetail;
import com.dravitro.wallet.api.messages.requests.GetTransactionsList;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.api.v02.GetTableTransactionApiCall;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStateGroup;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.managers.preferences.impl.UpdateTimestampTransactionListPreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseTransactionCore implements TransactionCoreInterface {

    /**
     * Milliseconds, so an unforced refresh within five seconds of the previous request is skipped.
     */
    protected static final long MINIMUM_REFRESH_INTERVAL = 5000;
    /**
     * Notified in registration order after each database change made by this class.
     */
    protected final ArrayList<TransactionModelListener> listeners = new ArrayList<>();
    protected Context context;
    protected DbAdapter dbAdapter;
    protected APIExecutor apiExecutor;
    protected PreferencesManager preferencesManager;
    protected AuthenticationCore authenticationCore;
    /**
     * Null means no refresh has been started yet, which lets the next refresh through even when
     * not forced.
     */
    protected Date lastUpdateTime;

    /**
     * Reused by every ManageTransactions run: it is cleared and refilled from the latest response
     * only, so it holds the last fetched batch, not the whole database.
     */
    protected ArrayList<Transaction> transactionsCache;

    public BaseTransactionCore(
            Context context,
            DbAdapter dbAdapter,
            APIExecutor apiExecutor,
            PreferencesManager preferencesManager,
            AuthenticationCore authenticationCore
    ) {
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.apiExecutor = apiExecutor;
        this.preferencesManager = preferencesManager;
        this.authenticationCore = authenticationCore;

        transactionsCache = new ArrayList<>();
    }

    @Override
    public void acceptTransaction(final Transaction transaction,
                                  List<AuthorizeTransaction.CreditPaymentInfo> creditPaymentList,
                                  Coordinate coordinate,
                                  AuthorizationCode buyerAuthorization,
                                  final Callback<Long> callback,
                                  final boolean vouchersEnabled) {

        new AuthorizeTransaction<>(transaction.getId(), creditPaymentList, coordinate, buyerAuthorization)
                .execute(context, new Callback<ApiResponse>() {
                    @Override
                    public void failure(ErrorCode errorCode, String message) {
                        callback.failure(errorCode, message);
                    }

                    @Override
                    public void success(ApiResponse apiResponse) {
                        // The stored row is reloaded by id and the status is set on that copy,
                        // then listeners are told before the caller's callback receives the id.
                        Transaction transaction1 = dbAdapter.getTransaction(transaction.getId());
                        transaction1.setStatus(TransactionStatus.AUTHORIZED_PROCESSING);
                        dbAdapter.updateTransaction(transaction1);
                        for (TransactionModelListener listener : listeners) {
                            listener.dispatchTransactionModelUpdate();
                        }
                        callback.success(transaction.getId());
                    }
                });
    }

    @Override
    public void addListener(TransactionModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void clearLocalData() {
        // The stored update timestamp is reset as well, so the next unforced refresh sends 0
        // instead of the last server update time.
        dbAdapter.clearTransactionsTable();
        preferencesManager.store(0L, new UpdateTimestampTransactionListPreference());
    }

    int countTransactionsByState(TransactionStatus transactionStatus) {
        return dbAdapter.countTransactionsByStateId(transactionStatus.id);
    }

    /**
     * Sums the per-state database counts; for example a group with states {1, 3}, where state 1
     * has 2 rows and state 3 has 4, returns 6.
     */
    @Override
    public int countTransactionsByStateGroup(TransactionStateGroup stateGroup) {
        int count = 0;
        for (int stateId : stateGroup.states) {
            count += countTransactionsByState(TransactionStatus.fromId(stateId));
        }
        return count;
    }

    @Override
    public void forceTransactionsRefresh() {
        // A forced refresh already skips the throttle and sends 0. These resets matter only if the
        // request fails, because then the stored timestamp stays 0 for later unforced refreshes.
        preferencesManager.store(0L, new UpdateTimestampTransactionListPreference());
        lastUpdateTime = null;
        refreshTransactions(true);
    }

    @Override
    public void getTableTransactionDetail(final long transactionId, final String deviceUuid, final Callback<ResponseGetTableTransaction> callback) {
        GetTableTransaction requestData = new GetTableTransaction(transactionId, deviceUuid);
        GetTableTransactionApiCall apiCall = new GetTableTransactionApiCall(requestData);
        apiExecutor.execute(apiCall, new Callback<ResponseGetTableTransaction>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                callback.failure(errorCode, message);
            }

            @Override
            public void success(final ResponseGetTableTransaction response) {
                ArrayList<Transaction> transactions = new ArrayList<>();
                // getTransaction returns null when logged out, and then no order channel is
                // carried over.
                Transaction originalTransaction = getTransaction(transactionId);
                Transaction transaction = new Transaction(response.getTransaction());
                transactions.add(transaction);
                // Keeps the locally stored order channel when the server copy has none, so
                // inserting the fresh copy does not lose it.
                if (originalTransaction != null && transaction.getOrderData().getOrderChannel() == null
                        && originalTransaction.getOrderData().getOrderChannel() != null) {
                    transaction.getOrderData().setOrderChannel(originalTransaction.getOrderData().getOrderChannel().orderChannel);
                }
                dbAdapter.insertTransactions(transactions);
                callback.success(response);
            }
        });
    }

    @Override
    public Transaction getTransaction(long transactionId) {
        // Returns null when no user is logged in, even if rows remain in the database.
        if (authenticationCore.isLogged()) {
            return dbAdapter.getTransaction(transactionId);
        } else {
            return null;
        }
    }

    @Override
    public void getTransactionDetail(final long transactionId, final Callback<ResponseTransactionDetail> callback) {
        // Same merge as getTableTransactionDetail, but the request runs itself with the context
        // instead of going through apiExecutor.
        new GetTransactionDetail(transactionId).execute(context, new Callback<ResponseTransactionDetail>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                callback.failure(errorCode, message);
            }

            @Override
            public void success(final ResponseTransactionDetail response) {
                ArrayList<Transaction> transactions = new ArrayList<>();
                Transaction originalTransaction = getTransaction(transactionId);
                Transaction transaction = new Transaction(response.getTransaction());
                transactions.add(transaction);
                if (originalTransaction != null && transaction.getOrderData().getOrderChannel() == null
                        && originalTransaction.getOrderData().getOrderChannel() != null) {
                    transaction.getOrderData().setOrderChannel(originalTransaction.getOrderData().getOrderChannel().orderChannel);
                }
                dbAdapter.insertTransactions(transactions);
                callback.success(response);
            }
        });
    }

    @Override
    public ArrayList<Transaction> getTransactions() {
        // Returns an empty list when logged out, without querying the database.
        if (authenticationCore.isLogged()) {
            return dbAdapter.getTransactions();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Called from ManageTransactions on a background thread, so the insert happens there and only
     * the listener loop is posted to the main thread.
     */
    void manageTransactionList(ArrayList<Transaction> transactions) {

        // Set even for an empty batch, which restarts the throttle window.
        lastUpdateTime = new Date();

        // An empty batch causes no insert and no listener notification.
        if (transactions.size() > 0) {
            dbAdapter.insertTransactions(transactions);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (TransactionModelListener listener : listeners) {
                        listener.dispatchTransactionModelUpdate();
                    }
                }
            });

        }
    }

    @Override
    public void refreshTransactions(boolean force) {
        refreshTransactions(force, null);
    }

    @Override
    public void removeListener(TransactionModelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Deletes rows one at a time for each transaction getTransactions returns, so nothing is
     * removed while logged out.
     */
    void removeTransactions() {
        for (Transaction transaction : getTransactions()) {
            dbAdapter.deleteTransaction(transaction.getId());
        }
    }

    @Override
    public void renewTransaction() {
        // The refresh is unforced: inside the throttle window nothing is fetched, otherwise the
        // stored timestamp is sent.
        removeTransactions();
        refreshTransactions(false);
    }

    @Override
    public void setTransationCanceling(Transaction transaction) {
        // Changes only the local object and its row; no request is sent from here.
        transaction.setStatus(TransactionStatus.NOT_AUTHORIZED_PROCESSING);
        dbAdapter.updateTransaction(transaction);
        for (TransactionModelListener listener : listeners) {
            listener.dispatchTransactionModelUpdate();
        }
    }

    @Override
    public void refreshTransactions(boolean force, final Callback<ResponseTransactionList> callback) {

        // Skip the request unless forced or the last refresh is older than the minimum interval
        if (force || lastUpdateTime == null || (System.currentTimeMillis() - lastUpdateTime.getTime()) > MINIMUM_REFRESH_INTERVAL) {

            // Forced refreshes send 0; otherwise the server update time saved by the last
            // successful response is sent, or 0 if none is stored.
            long updateTimestamp = force ? 0 : preferencesManager.retrieveLong(new UpdateTimestampTransactionListPreference(), 0L);

            // Set before the request, not on success, so a call at t=0 blocks one at t=3000 ms
            // even while the first is in flight, and one at t=6000 ms goes through.
            lastUpdateTime = new Date();

            new GetTransactionsList(updateTimestamp).execute(context, new Callback<ResponseTransactionList>() {
                @Override
                public void failure(ErrorCode errorCode, String message) {
                    if (callback != null) {
                        callback.failure(errorCode, message);
                    }
                }

                @Override
                public void success(final ResponseTransactionList response) {
                    // The new timestamp is stored before the list is written to the database.
                    preferencesManager.store(response.getUpdateTime(), new UpdateTimestampTransactionListPreference());
                    new ManageTransactions(callback).execute(response);
                }
            });
        }
    }

    @Override
    public ArrayList<Transaction> getTransactions(int[] states) {
        // Unlike getTransactions(), these queries do not check the login state.
        return dbAdapter.getTransactions(states);
    }

    @Override
    public ArrayList<Transaction> getTransactions(int[] status, Date fromDate, Date toDate) {
        return dbAdapter.getTransactions(status, 0L, fromDate, toDate);
    }

    @Override
    public void refreshTransactions(boolean force, boolean desc, int dateType, int skip, int limit, final Callback<ResponseTransactionList> callback) {

        // Shares lastUpdateTime with the two-argument overload, so a paged request can be skipped
        // because of a recent unpaged one.
        if (force || lastUpdateTime == null || (System.currentTimeMillis() - lastUpdateTime.getTime()) > MINIMUM_REFRESH_INTERVAL) {

            long updateTimestamp = force ? 0 : preferencesManager.retrieveLong(new UpdateTimestampTransactionListPreference(), 0L);

            lastUpdateTime = new Date();

            // Sort order, date type, skip and limit are passed to the request as given.
            new GetTransactionsList(updateTimestamp, desc, dateType, skip, limit, 5).execute(context, new Callback<ResponseTransactionList>() {
                @Override
                public void failure(ErrorCode errorCode, String message) {
                    if (callback != null) {
                        callback.failure(errorCode, message);
                    }
                }

                @Override
                public void success(final ResponseTransactionList response) {
                    preferencesManager.store(response.getUpdateTime(), new UpdateTimestampTransactionListPreference());
                    new ManageTransactions(callback).execute(response);
                }
            });
        }
    }

    /**
     * Started once per successful list response; callback may be null.
     */
    public class ManageTransactions extends AsyncTask<ResponseTransactionList, Void, Void> {
        Callback<ResponseTransactionList> callback;

        public ManageTransactions(Callback<ResponseTransactionList> callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(final ResponseTransactionList... params) {
            // With no params nothing is written and the callback is never called.
            if (params.length != 0) {
                final ResponseTransactionList responseTransactionList = params[0];
                transactionsCache.clear();
                for (TransactionJson transactionJson : responseTransactionList.getList().getItem())
                    transactionsCache.add(new Transaction(transactionJson));
                // The callback is posted after the listener notification queued inside
                // manageTransactionList, so on the main thread listeners run first.
                manageTransactionList(transactionsCache);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(responseTransactionList);
                        }
                    });
                }
            }
            return null;
        }
    }
}
