/*
 * Shows wallet transactions in a RecyclerView, one row per Transaction with merchant, formatted
 * amount, status icon and text, and creation date. The adapter keeps its own list, which addAll
 * and clear change. An optional empty view is shown or hidden by whether that list has items, each
 * time the list or the view changes. Row clicks go to an OnItemClickListener with the row's
 * position and the transaction's id.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {

	/**
	 * Shared by every instance and read at each bind, so a change affects only rows bound
	 * afterwards; it takes a java.text.DateFormat style constant.
	 */
	public static int dateFormatStyle = DateFormat.MEDIUM;
	/**
	 * Items are added into this adapter-owned list, so later changes to the caller's list do not
	 * show here.
	 */
	private final List<Transaction> transactions = new ArrayList<>();
	private View emptyView = null;
	private OnItemClickListener onItemClickListener;

	public TransactionListAdapter(List<Transaction> transactions) {

		if (transactions != null) this.transactions.addAll(transactions);
		// No empty view can be set yet at construction, so this has no effect. The empty view is
		// updated when it is set and by later addAll or clear calls.
		toggleEmptyView();
	}

	/**
	 * Hides the empty view when there is at least one transaction and shows it otherwise; does
	 * nothing until an empty view has been set.
	 */
	private void toggleEmptyView() {

		if (emptyView != null)
			if (transactions != null && transactions.size() > 0) emptyView.setVisibility(View.GONE);
			else emptyView.setVisibility(View.VISIBLE);
	}

	public void addAll(List<Transaction> newTransactions) {

		transactions.addAll(newTransactions);
		toggleEmptyView();
	}

	public void clear() {

		transactions.clear();
		toggleEmptyView();
	}

	public Transaction getItem(int position) {

		return transactions.get(position);
	}

	@Override
	public int getItemCount() {
		return transactions.size();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		toggleEmptyView();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		//Get the data model based on position
		final Transaction transaction = getItem(position);

		String merchantName = transaction.getMerchantNameOrShortDescription();
		// When the name lookup returns an empty string, a fixed placeholder is shown instead of a
		// blank row.
		if (merchantName.isEmpty()) merchantName = "MISSING MERCHANT NAME";
		holder.tvMerchant.setText(merchantName);

		// The listener is attached at bind time, so one set later reaches only rows bound after it
		// was set.
		if(onItemClickListener != null)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The position is read when the row is clicked, so it reflects the row's
					// current place in the adapter, while the id is that of the transaction bound
					// here.
					onItemClickListener.onItemClick(v, holder.getAdapterPosition(), transaction.getId());
				}
			});
		}

		// The formatted amount is split across three views: its main part, its decimals and the
		// currency symbol.
		CurrencyUtils.FormattedAmount formattedAmount = CurrencyUtils.formatAmount(transaction.getAmount(), transaction.getCurrency());
		holder.tvAmount.setText(formattedAmount.getAmount());
		holder.tvDecimals.setText(formattedAmount.getDecimals());
		holder.tvCurrency.setText(formattedAmount.getSymbol());

		int iconState;
		// EXECUTED gets the ok icon; REFUSED, EXPIRED and CANCELLED share the error icon;
		// TO_BE_AUTHORIZED and every other status fall back to the to-be-authorized icon.
		switch (transaction.getStatus()) {

			case EXECUTED:
				iconState = R.drawable.icn_ok;
				break;
			case TO_BE_AUTHORIZED:
				iconState = R.drawable.icn_da_autorizzare;
				break;
			case REFUSED:
			case EXPIRED:
			case CANCELLED:
				iconState = R.drawable.icn_error;
				break;
			default:
				iconState = R.drawable.icn_da_autorizzare;
		}

		// A formatter is built on each bind so it follows the current value of dateFormatStyle.
		DateFormat dateFormat = DateFormat.getDateInstance(dateFormatStyle);

		holder.icnState.setImageResource(iconState);
		holder.tvStatus.setText(transaction.getStatus().toSingularString(holder.itemView.getContext()));
		holder.tvTimestamp.setText(dateFormat.format(transaction.getCreationDate()));
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so layout parameters on the XML root are not applied.
		View view = inflater.inflate(R.layout.list_item_transaction, null);

		return new ViewHolder(view);
	}

	public interface OnItemClickListener {

		void onItemClick(View view, int position, long transactionId);
	}

	/**
	 * Looks up the row's child views once when the holder is created, so binding does not search
	 * for them again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvMerchant;
		TextView tvAmount;
		TextView tvDecimals;
		TextView tvCurrency;
		TextView tvStatus;
		ImageView icnState;
		TextView tvTimestamp;

		public ViewHolder(View itemView)
		{
			super(itemView);

			tvMerchant = (TextView) itemView.findViewById(R.id.text_merchant);
			tvAmount = (TextView) itemView.findViewById(R.id.text_amount);
			tvDecimals = (TextView) itemView.findViewById(R.id.text_amount_decimals);
			tvCurrency = (TextView) itemView.findViewById(R.id.text_currency);
			tvStatus = (TextView) itemView.findViewById(R.id.text_status);
			icnState = (ImageView) itemView.findViewById(R.id.image_state);
			tvTimestamp = (TextView) itemView.findViewById(R.id.text_timestamp);
		}
	}
}
