/*
 * Contract for logic behind a single-transaction view: it supplies the transaction, a date format
 * and a swipe-to-refresh listener, and triggers showing its bill.
 */
package com.dravitro.wallet.optui.logic;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.framework.LogicInterface;

import java.text.DateFormat;

public interface TransactionDetailLogicInterface extends LogicInterface {

	public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener();
	
	public Transaction getTransaction();

	public DateFormat getDateFormat();

	public void showBill();

}
