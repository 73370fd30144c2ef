/*
 * View contract for the transactions list: the logic supplies the transactions and an optional
 * date range to display.
 */
package com.dravitro.wallet.optui.iviews;

import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.framework.ViewInterface;

import java.util.ArrayList;
import java.util.Date;

public interface TransactionsListViewInterface extends ViewInterface {
  void updateList(ArrayList<Transaction> transactionList, Date startDate, Date endDate);
}
