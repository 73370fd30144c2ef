/*
 * Transactions list screen. bindViews runs first, and setLogicInterface must come before
 * setupViews. setupViews creates an empty adapter, forwards item clicks and the clicked
 * transaction to the logic, registers the logic itself as the refresh listener, and attaches the
 * empty-state view. updateList, called by the logic with fresh data, replaces the adapter
 * contents, shows or hides the date-range label, and stops the refresh spinner.
 */
package com.dravitro.wallet.optui.layouts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.adapters.TransactionListAdapter;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.iviews.TransactionsListViewInterface;
import com.dravitro.wallet.optui.logic.TransactionsListLogicInterface;

import java.util.ArrayList;
import java.util.Date;

public class TransactionsListLayoutComponent extends LayoutComponent implements TransactionsListViewInterface {

  private TransactionsListLogicInterface logic;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView listTransactions;
  private TextView textCurrentDates;
  /**
   * Created in setupViews. updateList relies on it, so setupViews must have run first.
   */
  private TransactionListAdapter listAdapter;
  private View viewEmpty;

  @Override
  public void setupViews(DataBundle data) {

    // The list starts empty until the logic calls updateList.
    listAdapter = new TransactionListAdapter(new ArrayList<Transaction>());
    listAdapter.setOnItemClickListener(new TransactionListAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(final View view, final int position, final long id) {
        // The item is looked up from the adapter at click time and passed to the logic along with
        // the view, position and id.
        logic.onItemClick(view, position, id, listAdapter.getItem(position));
      }
    });

    // The logic object is itself the refresh listener, so its type must also implement
    // SwipeRefreshLayout.OnRefreshListener.
    swipeRefreshLayout.setOnRefreshListener(logic);

    // The empty view is handed over before the adapter is attached to the RecyclerView.
    listAdapter.setEmptyView(viewEmpty);
    listTransactions.setAdapter(listAdapter);
  }

  @Override
  public void bindViews() {
    swipeRefreshLayout = bind(R.id.swipe_refresh_layout);
    textCurrentDates = bind(R.id.text_current_dates);
    listTransactions = bind(R.id.list_transactions);
    viewEmpty = bind(R.id.layout_empty_list);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_self_care;
  }

  @Override
  public void setLogicInterface(LogicInterface logic) {
    this.logic = (TransactionsListLogicInterface) logic;
  }

  @Override
  public void updateList(ArrayList<Transaction> transactionList, Date startDate, Date endDate) {
    // With no root, nothing is updated and the refresh spinner state is left unchanged.
    if (root != null) {
      refreshListAdapter(transactionList, startDate, endDate);
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  private void refreshListAdapter(final ArrayList<Transaction> transactionList, Date startDate, Date endDate) {
    // Clearing before adding replaces the contents rather than appending, so repeated refreshes do
    // not duplicate rows.
    listAdapter.clear();
    listAdapter.addAll(transactionList);
    listAdapter.notifyDataSetChanged();

    // Both dates are required. If either is null, the label is hidden. Otherwise the label
    // resource's two placeholders are filled with start and end, formatted with the logic's date
    // format.
    if (startDate != null && endDate != null) {
      String label_current_dates = context.getString(R.string.label_current_dates);
      textCurrentDates.setText(String.format(label_current_dates, logic.getDateFormat().format(startDate),
          logic.getDateFormat().format(endDate)));
      textCurrentDates.setVisibility(View.VISIBLE);
    } else {
      textCurrentDates.setVisibility(View.GONE);
    }
  }
}
