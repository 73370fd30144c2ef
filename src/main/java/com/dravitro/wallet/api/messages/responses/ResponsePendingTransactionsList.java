/*
 * Wraps a ListJson of TransactionJson entries plus a transactionStatusId, and getTransactions
 * converts the list into Transaction domain objects. The conversion runs on every call against the
 * current field, building a fresh ArrayList in item order.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.domain.Transaction;

import java.util.ArrayList;

public class ResponsePendingTransactionsList extends ApiResponse {

    /**
     * Starts as an empty ListJson, so getTransactions works without a prior setList; setList(null)
     * would make it throw NullPointerException.
     */
    private ListJson<TransactionJson> list = new ListJson<>();
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long transactionStatusId;

    public ListJson<TransactionJson> getList() {
        return list;
    }

    public long getTransactionStatusId() {
        return transactionStatusId;
    }

    public ArrayList<Transaction> getTransactions() {

        ArrayList<Transaction> l = new ArrayList<>();

        // Order follows getItem(); one Transaction is built per entry, so the result has the same
        // size.
        for (TransactionJson trans : list.getItem()) {
            Transaction t = new Transaction(trans);
            l.add(t);
        }
        return l;
    }

    public void setList(ListJson<TransactionJson> listjson) {
        list = listjson;
    }

    public void setTransactionStatusId(long transactionstatusid) {
        transactionStatusId = transactionstatusid;
    }
}
