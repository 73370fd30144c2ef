/*
 * Contract for list logic that is itself the swipe-to-refresh listener, receives item clicks with
 * the chosen Transaction, and supplies the date format for rows.
 */
package com.dravitro.wallet.optui.logic;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.framework.LogicInterface;

import java.text.DateFormat;

public interface TransactionsListLogicInterface extends LogicInterface, SwipeRefreshLayout.OnRefreshListener {

	void onItemClick(View view, int position, long id, Transaction dataChoose);
	
	public DateFormat getDateFormat();
}
