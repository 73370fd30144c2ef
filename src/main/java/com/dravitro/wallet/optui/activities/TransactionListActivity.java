/*
 * Lists pending transactions from the shared transaction core and keeps the list current by
 * listening for model updates. onCreate first shows what the core already holds, then registers as
 * listener and asks for a refresh; each dispatchTransactionModelUpdate reloads the list. A launch
 * from a notification that carries a transaction id starts the payment flow on resume. Leaving
 * always goes to the main activity.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStateGroup;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.adapters.TransactionListAdapter;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.optui.R;

import java.util.ArrayList;

public class TransactionListActivity extends LoggedActivity implements TransactionCoreInterface.TransactionModelListener {
	private TransactionListAdapter listAdapter;
	private Transaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transactions);

		View emptyView = findViewById(R.id.layout_empty_list);
		RecyclerView listView = (RecyclerView) findViewById(R.id.list_transactions);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listAdapter = new TransactionListAdapter(new ArrayList<Transaction>());
		listAdapter.setEmptyView(emptyView);
		listAdapter.setOnItemClickListener(new TransactionListAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position, long id) {
				beginPayment(listAdapter.getItem(position).getId());
			}
		});
		listView.setAdapter(listAdapter);

		// Fills the list from the core's current data before the refresh below, so transactions
		// the core already holds show at once.
		loadTransactions();

		// Registered before refreshTransactions, so an update raised by that refresh reaches
		// dispatchTransactionModelUpdate.
		Sparkling18Core.coreManager.transactionCore.addListener(this);
		Sparkling18Core.coreManager.transactionCore.refreshTransactions(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		final Intent intent = getIntent();
		// Both the notification flag and a real id are required; -1 means the id is absent.
		if (intent.getBooleanExtra("com.dravitro.ppt.gui.activities.FromNotification", false)
				&& intent.getLongExtra("com.dravitro.ppt.extra.transactionid", -1) != -1) {
			beginPayment(intent.getLongExtra("com.dravitro.ppt.extra.transactionid", -1));
			// Removing the id means later resumes with the same intent skip this branch, so the
			// flow starts only once.
			intent.removeExtra("com.dravitro.ppt.extra.transactionid");
		}
	}

	@Override
	protected void onDestroy() {
		// Paired with addListener in onCreate, so the core stops calling and holding a destroyed
		// screen.
		Sparkling18Core.coreManager.transactionCore.removeListener(this);
		super.onDestroy();
	}

	private void beginPayment(long id) {
		showProgressDialog(R.string.frg_transaction_loading);
	}

	@Override
	public void onBackClick(View view) {
		// Starts the main activity instead of returning to whatever screen was below, then
		// finishes this one.
		startActivity(new Intent(this, Sparkling18Core.coreManager.ambient.getMainActivity()));
		finish();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Sparkling18Core.coreManager.ambient.getMainActivity()));
		finish();
	}

	private void loadTransactions() {
		// Only states in the PENDING group are requested, and the adapter contents are replaced
		// rather than merged.
		ArrayList<Transaction> transactions = Sparkling18Core.coreManager.transactionCore
				.getTransactions(TransactionStateGroup.PENDING.states);

		listAdapter.clear();
		listAdapter.addAll(transactions);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void dispatchTransactionModelUpdate() {
		loadTransactions();
	}

}
