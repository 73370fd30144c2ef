/*
 * Lists credit cards in a RecyclerView with compact rows in alternating background colours. Each
 * row shows a card's logo, alias, number and verification state, and row, verify, default, edit
 * and delete taps go to the required Listener. setCreditCards swaps in a new list and refreshes
 * all rows, while the colour setters take effect only on rows bound after they are called. When
 * hideActions is true, the edit and delete buttons are hidden and the default check is never
 * shown.
 */
package com.dravitro.wallet.gui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class VerticalCompactCreditCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String CARD_FORMAT = "%s %s";

	private int firstColor;
	private int secondColor;
	private boolean hideActions = false;
	private List<CreditCard> creditCards;
	private Listener listener;

	public VerticalCompactCreditCardsAdapter(boolean hideActions, @NonNull  Listener listener) {
		this.hideActions = hideActions;
		this.listener = listener;
		this.creditCards = new ArrayList<>();
	}

	/**
	 * Returns the held list itself, so changes made to it show only after the adapter is notified.
	 */
	public List<CreditCard> getCreditCards() {

		return creditCards;
	}

	public int getFirstColor() {

		return firstColor;
	}

	@Override
	public int getItemCount() {

		return creditCards.size();
	}

	public Listener getListener() {

		return listener;
	}

	public int getSecondColor() {

		return secondColor;
	}

	/**
	 * Each view is bound only when the holder's field for it is non-null.
	 */
	protected void onBindCreditCardViewHolder(final CreditCardViewHolder holder, final CreditCard item)
	{
		if (holder.cardImage != null)
		{
			String logoUrl = item.getTypeLogoUrl();
			// Picasso loads the card type logo asynchronously; the neutral card image shows while
			// loading and when the load fails.
			RequestCreator requestCreator = Picasso.get().load(logoUrl);
			requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
			requestCreator.error(R.drawable.cc_neutral_credit_card);

			requestCreator.into(holder.cardImage);
		}

		if (holder.title != null)
		{
			holder.title.setText(item.getAlias());
		}

		if (holder.subtitle != null)
		{
			// With an empty first argument the format yields a space followed by the number, e.g.
			// "" and "1234" give " 1234".
			holder.subtitle.setText(String.format(CARD_FORMAT, "", item.getNumber()));
		}

		if (holder.unverifiedLayout != null)
		{
			// Only an explicit TRUE counts as verified; a null flag shows the unverified layout
			// and the verify button, as false does.
			holder.unverifiedLayout.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);
		}

		if (holder.verifyButton != null)
		{
			holder.verifyButton.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);

			holder.verifyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					listener.onTapCreditCardVerify(item);
				}
			});
		}

		if (holder.favoriteCheck != null)
		{
			// Shown only for verified cards when actions are not hidden; a null flag hides it.
			holder.favoriteCheck.setVisibility(
					(item.getIsVerified() != null && !hideActions && item.getIsVerified()) ? View.VISIBLE : View.GONE);

			// Views implementing Checkable show the default state as checked; other views use the
			// selected state.
			if (holder.favoriteCheck instanceof Checkable) ((Checkable) holder.favoriteCheck).setChecked(item.isDefault());
			else holder.favoriteCheck.setSelected(item.isDefault());

			holder.favoriteCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					listener.onTapCreditCardDefault(item);
				}
			});
		}

		if (holder.editButton != null)
		{
			if (hideActions) holder.editButton.setVisibility(View.GONE);
			else holder.editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					listener.onTapCreditCardEdit(item);
				}
			});
		}

		if (holder.deleteButton != null)
		{
			if (hideActions) holder.deleteButton.setVisibility(View.GONE);
			else holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					listener.onTapCreditCardDelete(item);
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

		// Example: rows 0 and 2 get firstColor, rows 1 and 3 get secondColor; both are 0 until
		// set.
		if (position % 2 == 0) holder.itemView.setBackgroundColor(firstColor);
		else holder.itemView.setBackgroundColor(secondColor);

		// Only CreditCardViewHolder rows receive card data and a row click listener; any other
		// holder gets just the background colour.
		if (holder instanceof CreditCardViewHolder)
		{
			final CreditCard creditCard = creditCards.get(position);

			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					listener.onTapCreditCardRow(creditCard);
				}
			});

			CreditCardViewHolder creditCardViewHolder = (CreditCardViewHolder) holder;
			onBindCreditCardViewHolder(creditCardViewHolder, creditCard);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// viewType is ignored, so every row uses the same layout; inflating against the parent
		// without attaching gives the row proper layout parameters.
		return new CreditCardViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.vertical_small_list_item_credit_card, parent, false));
	}

	public void setCreditCards(List<CreditCard> creditCards) {

		// Keeps the given list itself, and notifyDataSetChanged rebinds every row against it.
		this.creditCards = creditCards;
		notifyDataSetChanged();
	}

	public void setFirstColor(int firstColor) {

		this.firstColor = firstColor;
	}

	public void setSecondColor(int secondColor) {

		this.secondColor = secondColor;
	}

	/**
	 * A fragment or an activity implementing this interface can provide to its adapter
	 * a number of callbacks to notify of user interactions with the adapter's item views.
	 */
	public interface Listener  {

		void onTapCreditCardDefault(final CreditCard creditCard);

		void onTapCreditCardDelete(final CreditCard creditCard);

		void onTapCreditCardEdit(final CreditCard creditCard);

		void onTapCreditCardRow(final CreditCard creditCard);

		void onTapCreditCardUpdate(final CreditCard creditCard);

		void onTapCreditCardVerify(final CreditCard creditCard);
	}
}
