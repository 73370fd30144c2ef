/*
 * Feeds a RecyclerView with a compact vertical list of credit cards, each shown as a logo, an
 * alias and a number, taken from an InstrumentListContainer. getItemCount, getItem and
 * getItemViewType each read container.getCreditCards() on every call and share one row layout: a
 * header at position 0, then card rows, or a single no-card row for an empty list.
 * onBindViewHolder gives rows alternating background colors from two setters, then fills card rows
 * and sends verify, default, edit, delete and click actions back to the container by integer code.
 * The hideActions flag, fixed at construction, hides the favorite, edit and delete controls for
 * every row.
 */
package com.dravitro.wallet.gui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.interfaces.InstrumentListContainer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class VerticalSmallInstrumentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Formatted with an empty first argument, so the subtitle is the number with one leading
     * space; unlike the large adapter, it is not trimmed.
     */
    private static final String CARD_FORMAT = "%s %s";


    private static final int TYPE_CREDIT_CARD_ITEM = 1;
    private static final int TYPE_CREDIT_CARD_HEADER = 101;
    private static final int TYPE_NO_CREDIT_CARD = 201;

    private InstrumentListContainer container;
    /**
     * Set only in the constructor, so every row of one adapter shows or hides its actions the same
     * way.
     */
    private boolean hideActions;
    /**
     * Both colors stay 0, which Android treats as fully transparent, until setFirstColor and
     * setSecondColor are called.
     */
    private int firstColor, secondColor;

    public VerticalSmallInstrumentListAdapter(InstrumentListContainer container, boolean hideActions) {
        this.container = container;
        this.hideActions = hideActions;
    }

    private void onBindCreditCardViewHolder(CreditCardViewHolder viewHolder, final CreditCard item) {
        if (viewHolder.cardImage != null) {
            String logo = item.getTypeLogoUrl();
            // Picasso loads the type logo in the background and shows the neutral card drawable
            // while loading and if loading fails.
            RequestCreator creator = Picasso.get().load(logo);
            creator.placeholder(R.drawable.cc_neutral_credit_card);
            creator.error(R.drawable.cc_neutral_credit_card);
            creator.into(viewHolder.cardImage);
        }
        if (viewHolder.title != null) {
            viewHolder.title.setText(item.getAlias());
        }
        if (viewHolder.subtitle != null) {
            viewHolder.subtitle.setText(String.format(CARD_FORMAT, "", item.getNumber()));
        }
        if (viewHolder.unverifiedLayout != null) {
            // A null verified flag counts as unverified, so the warning and the verify button
            // show.
            viewHolder.unverifiedLayout.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);
        }
        if (viewHolder.verifyButton != null) {
            viewHolder.verifyButton.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);
            viewHolder.verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    container.performInstrumentAction(item, 3); // verify
                }
            });
        }
        if (viewHolder.favoriteCheck != null) {
            // The favorite toggle shows only when the card is verified and actions are not hidden;
            // its checked or selected state is set even while hidden.
            viewHolder.favoriteCheck.setVisibility(item.getIsVerified() != null && !this.hideActions && item.getIsVerified() ? View.VISIBLE : View.GONE);
            if (viewHolder.favoriteCheck instanceof Checkable) {
                ((Checkable) viewHolder.favoriteCheck).setChecked(item.isDefault());
            } else {
                viewHolder.favoriteCheck.setSelected(item.isDefault());
            }
            viewHolder.favoriteCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    container.performInstrumentAction(item, 4); // set as default
                }
            });
        }
        if (viewHolder.editButton != null) {
            // When actions are hidden, the button is made GONE; otherwise only a listener is set,
            // and the layout's default visibility applies.
            if (this.hideActions) {
                viewHolder.editButton.setVisibility(View.GONE);
            } else {
                viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        container.performInstrumentAction(item, 1); // edit
                    }
                });
            }
        }
        if (viewHolder.deleteButton != null) {
            if (this.hideActions) {
                viewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        container.performInstrumentAction(item, 2); // delete
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; otherwise one header plus the cards, or one no-card row
        // when the list is empty, so three cards give 4.
        int count = 0;
        List<CreditCard> creditCards = container.getCreditCards();
        if (creditCards != null) {
            count += Math.max(creditCards.size(), 1);
            count++; // header
        }
        return count;
    }

    /**
     * Skips the header at position 0, so with three cards, positions 1 to 3 map to indexes 0 to 2;
     * the header and positions past the cards give null.
     */
    public Instrument getItem(int position) {
        int adjPos = 0;
        List<CreditCard> creditCards = container.getCreditCards();
        if (creditCards != null) {
            if (position + adjPos < 1) return null;
            adjPos++; //header credit card
            if (creditCards.size() > 0) {
                if ((position - adjPos) < creditCards.size()) {
                    return creditCards.get(position - adjPos);
                }
                adjPos += creditCards.size();
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        int adjPos = 0;
        List<CreditCard> creditCards = container.getCreditCards();
        if (creditCards != null) {
            if (position + adjPos < 1) {
                return TYPE_CREDIT_CARD_HEADER;
            }
            adjPos++; //header credit card
            if (creditCards.size() > 0) {
                if ((position - adjPos) < creditCards.size()) {
                    return TYPE_CREDIT_CARD_ITEM;
                }
                adjPos += creditCards.size();
            } else {
                if ((position - adjPos) < 1) {
                    return TYPE_NO_CREDIT_CARD;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row, the header included, gets a striped background by position parity: the header
        // at 0 uses firstColor, the first card at 1 uses secondColor.
        if ((position % 2) == 0) {
            holder.itemView.setBackgroundColor(this.firstColor);
        } else {
            holder.itemView.setBackgroundColor(this.secondColor);
        }
        if (holder instanceof CreditCardViewHolder) {
            Instrument item = getItem(position);
            if (item != null && item instanceof CreditCard) {
                holder.itemView.setOnClickListener(new OnItemClickAdapter(item));
                onBindCreditCardViewHolder((CreditCardViewHolder) holder, (CreditCard) item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row; an unknown view
        // type returns null.
        switch (viewType) {
            case TYPE_CREDIT_CARD_ITEM:
                return new CreditCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_small_list_item_credit_card, parent, false));
            case TYPE_CREDIT_CARD_HEADER:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_list_header_credit_card, parent, false));
            case TYPE_NO_CREDIT_CARD:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_list_no_credit_card, parent, false));
        }
        return null;
    }

    /**
     * Sends action code 0 for the instrument captured at bind time, so a recycled row reports its
     * current card.
     */
    public class OnItemClickAdapter implements View.OnClickListener {

        private Instrument instrument;

        public OnItemClickAdapter(Instrument instrument) {
            this.instrument = instrument;
        }

        @Override
        public void onClick(View view) {
            container.performInstrumentAction(instrument, 0); // click
        }
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView cardImage;
        public TextView title;
        public TextView subtitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cardImage = (ImageView) itemView.findViewById(R.id.card_image);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        }
    }

    /**
     * Adds the action and verification views to the base lookups; any of them can be null when the
     * inflated layout lacks its id, which the bind step checks.
     */
    public class CreditCardViewHolder extends ItemViewHolder {
        public View favoriteCheck;
        public View editButton;
        public View deleteButton;
        public View unverifiedLayout;
        public View verifyButton;

        public CreditCardViewHolder(View itemView) {
            super(itemView);
            favoriteCheck = itemView.findViewById(R.id.favorite_check);
            editButton = itemView.findViewById(R.id.edit_button);
            deleteButton = itemView.findViewById(R.id.delete_button);
            unverifiedLayout = itemView.findViewById(R.id.unverified_layout);
            verifyButton = itemView.findViewById(R.id.verify_button);
        }
    }

    /**
     * Holder with only the base image and text lookups.
     */
    public class CouponViewHolder extends ItemViewHolder {

        public CouponViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds a delete button lookup to the base image and text views.
     */
    public class FidelityCardViewHolder extends ItemViewHolder {

        public View deleteButton;

        public FidelityCardViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete_button);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Color for even positions; it takes effect on rows bound after the call.
     */
    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }
}
