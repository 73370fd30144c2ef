/*
 * Screens read the local list synchronously through the getters and counters, while server calls
 * such as acceptTransaction and the detail and refresh methods answer later through a Callback.
 * Registered TransactionModelListener objects are the way to learn that the model changed.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.models.Coordinate;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStateGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The wallet's transactions: the local list, its refresh from the server, and paying one.
 */
public interface TransactionCoreInterface {

    /**
     * Added with addListener and dropped with removeListener; its one method carries no data, so
     * the listener must read the model again itself.
     */
    interface TransactionModelListener {
        void dispatchTransactionModelUpdate();
    }

    /**
     * The result comes back through the callback as a Long rather than as a return value.
     */
    void acceptTransaction(Transaction transaction, List<AuthorizeTransaction.CreditPaymentInfo> creditPaymentList, Coordinate coordinate, AuthorizationCode buyerAuthorization, Callback<Long> callback, boolean vouchersEnabled);

    void addListener(TransactionModelListener listener);

    void clearLocalData();

    int countTransactionsByStateGroup(TransactionStateGroup stateGroup);

    void forceTransactionsRefresh();

    void getTableTransactionDetail(long transactionId, String deviceUuid, Callback<ResponseGetTableTransaction> callback);

    Transaction getTransaction(long transactionId);

    void getTransactionDetail(long transactionId, Callback<ResponseTransactionDetail> callback);

    ArrayList<Transaction> getTransactions();

    void refreshTransactions(boolean force);

    void removeListener(TransactionModelListener listener);

    void renewTransaction();

    void setTransationCanceling(Transaction transaction);

    /**
     * The refreshTransactions overloads range from no callback, to one reporting the server
     * answer, to one that also sets order, date type and a skip/limit page.
     */
    void refreshTransactions(boolean force, Callback<ResponseTransactionList> callback);

    /**
     * The getTransactions overloads filter the local list by state codes, and optionally by a date
     * range.
     */
    ArrayList<Transaction> getTransactions(int[] states);

    ArrayList<Transaction> getTransactions(int[] status, Date fromDate, Date toDate);

    void refreshTransactions(boolean force, boolean desc, int dateType, int skip, int limit, Callback<ResponseTransactionList> callback);
}
