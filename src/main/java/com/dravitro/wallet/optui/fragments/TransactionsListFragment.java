/*
 * Shows the transaction list, optionally limited to a date range, and keeps it current while the
 * view exists. updateList reads transactions of every state group from the shared transaction core
 * and passes them, with the current range, to the view. It runs when the view is created, when the
 * filter changes and whenever the core notifies this fragment as a model listener. A swipe refresh
 * only asks the core to reload; the list is redrawn when the core's notification arrives.
 */
package com.dravitro.wallet.optui.fragments;

import android.os.Bundle;
import android.view.View;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStateGroup;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.iviews.TransactionsListViewInterface;
import com.dravitro.wallet.optui.layouts.TransactionsListLayoutComponent;
import com.dravitro.wallet.optui.logic.TransactionsListLogicInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TransactionsListFragment
        extends FrameworkFragment<TransactionsListLogicInterface, TransactionsListViewInterface>
        implements TransactionsListLogicInterface, TransactionCoreInterface.TransactionModelListener {

    /**
     * Short date format in the default locale, handed to the view for formatting dates.
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Both bounds are set together or both are null, and null means no date filter.
     */
    private Date startDate;
    private Date endDate;

    public TransactionsListFragment() {
        setName("Selfcare");
    }

    @Override
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // The listener is registered before the first load and removed in onDestroyView, so core
        // updates reach only a live view.
        Sparkling18Core.coreManager.transactionCore.addListener(this);
        updateList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Sparkling18Core.coreManager.transactionCore.removeListener(this);
    }

    public void updateDateFilter(Date startDate, Date endDate) {
        // A half-open range is not kept: updateDateFilter(d1, null) clears both bounds and the
        // full list is shown.
        if (startDate != null && endDate != null) {
            this.startDate = startDate;
            this.endDate = endDate;
        } else {
            this.startDate = null;
            this.endDate = null;
        }

        updateList();
    }

    @Override
    public void onItemClick(View container, int position, long itemId, Transaction represented) {
        // Only shows a loading message for the tapped row; nothing else happens in this class on a
        // click.
        showLoading(R.string.frg_transaction_loading);
    }

    // ////////////////////////////////////////////////////
    // // HANDLERS
    // ////////////////////////////////////////////////////

    @Override
    protected void messageReceived(int what, DataBundle data) {

    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new TransactionsListLayoutComponent());
    }

    @Override
    protected TransactionsListLogicInterface getLogicInterface() {
        return this;
    }

    // //////////////////////////////////////////////////////////////////
    // // PAYMENTS DATA MODEL METHODS ////////////////////////////////
    // //////////////////////////////////////////////////////////////////

    private void updateList() {
        // Legge i dati dal controller
        TransactionStateGroup stateGroup = TransactionStateGroup.ALL;
        // ALL covers every state, so only the date bounds narrow the result.
        ArrayList<Transaction> list = Sparkling18Core.coreManager.transactionCore.getTransactions(stateGroup.states,
                startDate, endDate);
        view.updateList(list, startDate, endDate);
    }

    // ////////////////////////////////////////////////////
    // // EVENT HANDLER
    // ////////////////////////////////////////////////////

    @Override
    public void onRefresh() {
        // Does not redraw directly; the new data arrives through dispatchTransactionModelUpdate.
        Sparkling18Core.coreManager.transactionCore.forceTransactionsRefresh();
    }

    @Override
    public void dispatchTransactionModelUpdate() {
        updateList();
    }
}
