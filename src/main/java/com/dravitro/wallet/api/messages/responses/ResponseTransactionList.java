package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.domain.Transaction;

import java.util.ArrayList;

/**
 * Holds two ListJson lists of TransactionJson, list and listExternal, plus an updateTime.
 * getTransactions and getTransactionsExternal convert them into Transaction objects in the same
 * way, each building a new ArrayList on every call from the current list in item order.
 */
public class ResponseTransactionList extends ApiResponse {

    private ListJson<TransactionJson> list;
    private ListJson<TransactionJson> listExternal;
    /**
     * Long defaulting to 0 until setUpdateTime is called.
     */
    private long updateTime;

    /**
     * Both lists start empty so either conversion runs before any setter; setting either one to
     * null would make its conversion throw NullPointerException.
     */
    public ResponseTransactionList() {
        list = new ListJson<>();
        listExternal = new ListJson<>();
    }

    public ListJson<TransactionJson> getList() {
        return list;
    }

    public ListJson<TransactionJson> getListExternal() {
        return listExternal;
    }

    public ArrayList<Transaction> getTransactions() {

        ArrayList<Transaction> l = new ArrayList<>();

        // One Transaction per entry, in getItem() order; the result is a fresh list, so changing
        // it does not affect the stored ListJson.
        for (TransactionJson t : list.getItem()) {
            Transaction jsonT = new Transaction(t);
            l.add(jsonT);
        }
        return l;
    }

    public ArrayList<Transaction> getTransactionsExternal() {

        ArrayList<Transaction> l = new ArrayList<>();

        // Mirrors getTransactions but reads listExternal, so the two results never mix entries.
        for (TransactionJson t : listExternal.getItem()) {
            Transaction jsonT = new Transaction(t);
            l.add(jsonT);
        }
        return l;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setList(ListJson<TransactionJson> listjson) {
        list = listjson;
    }

    public void setListExternal(ListJson<TransactionJson> listjson) {
        listExternal = listjson;
    }

    public void setUpdateTime(long updatetime) {
        updateTime = updatetime;
    }
}
