/*
 * Fills the rows of a widget's transaction list through an ArrayAdapter, showing the same fields
 * as the RecyclerView transaction rows: merchant, split amount, status icon and text, and creation
 * date. getView inflates a row only when no recycled view is given. It stores the row's child
 * views in a ViewHolder kept as the view's tag and reuses that holder for recycled rows.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.R;

import java.text.DateFormat;
import java.util.List;

public class TransactionWidgetListAdapter extends ArrayAdapter<Transaction> {

	/**
	 * One medium-style formatter shared by all instances and rows, created once when the class is
	 * loaded.
	 */
	private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

	/**
	 * The list is handed to ArrayAdapter, which serves getItem and the row count from it.
	 */
	public TransactionWidgetListAdapter(Context context, List<Transaction> transactions) {
		super(context, R.layout.list_item_transaction_widget, transactions);
	}

	@Override
	public View getView(int position, View changedView, ViewGroup parent) {

		View v = changedView;
		final ViewHolder holder;

		// The cast in the else branch relies on every recycled row having been created here with
		// its holder set as tag.
		if (v == null) {

			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_transaction_widget, null);

			holder = new ViewHolder();

			holder.tvMerchant = (TextView) v.findViewById(R.id.text_merchant);
			holder.tvAmount = (TextView) v.findViewById(R.id.text_amount);
			holder.tvDecimals = (TextView) v.findViewById(R.id.text_amount_decimals);
			holder.tvCurrency = (TextView) v.findViewById(R.id.text_currency);
			holder.tvStatus = (TextView) v.findViewById(R.id.text_status);
			holder.icnState = (ImageView) v.findViewById(R.id.image_state);
			holder.tvTimestamp = (TextView) v.findViewById(R.id.text_timestamp);

			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		//Get the data model based on position
		final Transaction transaction = getItem(position);

		String merchantName = transaction.getMerchantNameOrShortDescription();
		if (merchantName.equals("")) merchantName = "MISSING MERCHANT NAME";
		holder.tvMerchant.setText(merchantName);

		// Returning false leaves touch events unconsumed, so the list still receives its normal
		// item clicks and scrolling.
		v.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {

				return false;
			}
		});

		CurrencyUtils.FormattedAmount formattedAmount = CurrencyUtils.formatAmount(transaction.getAmount(), transaction.getCurrency());
		holder.tvAmount.setText(formattedAmount.getAmount());
		holder.tvDecimals.setText(formattedAmount.getDecimals());
		holder.tvCurrency.setText(formattedAmount.getSymbol());

		// Same mapping as the RecyclerView adapter: ok icon for EXECUTED, error icon for REFUSED,
		// EXPIRED and CANCELLED, and the to-be-authorized icon for everything else.
		int iconState;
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

		holder.icnState.setImageResource(iconState);
		holder.tvStatus.setText(transaction.getStatus().toSingularString(getContext()));
		holder.tvTimestamp.setText(dateFormat.format(transaction.getCreationDate()));

		return v;
	}


	/**
	 * Holds the looked-up child views of one row so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView tvMerchant;
		TextView tvAmount;
		TextView tvDecimals;
		TextView tvCurrency;
		TextView tvStatus;
		ImageView icnState;
		TextView tvTimestamp;
	}
}
