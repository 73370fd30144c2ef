/*
 * Feeds a RecyclerView with a vertical list of large card renderings, built from the credit cards
 * an InstrumentListContainer supplies. getItemCount, getItem and getItemViewType each read
 * container.getCreditCards() on every call and share one row layout: a header at position 0, then
 * one row per card, or a single no-card row when the list is empty. onCreateViewHolder inflates
 * one layout per view type, and onBindViewHolder fills only card rows. Every user action goes back
 * to the container through performInstrumentAction with an integer action code. Compact mode and
 * HCE state are asked of the container on each bind.
 */
package com.dravitro.wallet.gui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.util.Log;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.interfaces.InstrumentListContainer;
import com.dravitro.wallet.gui.views.CreditCardView;
import com.dravitro.wallet.gui.views.CreditCardViewSupport;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerticalLargeInstrumentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Formatted with an empty first argument, so the result is the card number with one leading
     * space; the bind step trims that space before grouping.
     */
    private static final String CARD_FORMAT = "%s %s";

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * id makes onCreateViewHolder return null.
     */
    private static final int TYPE_CREDIT_CARD_ITEM = 1;
    private static final int TYPE_CREDIT_CARD_HEADER = 101;
    private static final int TYPE_NO_CREDIT_CARD = 201;

    private InstrumentListContainer container;
    /**
     * Set to true in the constructor and not changed anywhere else in this class; when false,
     * binding hides the rendered card.
     */
    private boolean renderCards;

    public VerticalLargeInstrumentListAdapter(InstrumentListContainer container) {
        this.container = container;
        this.renderCards = true;
    }

    /**
     * Puts a space before every fourth character after the first, so "12345678" becomes "1234
     * 5678" and "12345" becomes "1234 5"; an empty string gives an empty result.
     */
    private String buildPan(String src) {
        StringBuilder builder = new StringBuilder();
        char[] pan = src.toCharArray();
        for (int i = 0; i < src.length(); i++) {
            if (i != 0 && i % 4 == 0) {
                builder.append(" ");
            }
            builder.append(pan[i]);
        }
        return builder.toString();
    }

    /**
     * Fills one card row, null-checking the optional views first; card, hceInfo, hceInfoLayout and
     * hcePayButton are used without checks, so the item layout must contain them.
     */
    private void onBindCreditCardViewHolder(CreditCardViewHolder viewHolder, final CreditCard item) {

        if (!renderCards) {
            viewHolder.card.setVisibility(View.GONE);
        }

        // Compact mode is applied last to each optional view, so it wins over the verified state.
        boolean compactMode = this.container.isCompactMode();

        if (viewHolder.alias != null) {
            viewHolder.alias.setText(item.getAlias());
            viewHolder.alias.setVisibility(compactMode ? View.GONE : View.VISIBLE);
        }

        if (viewHolder.smallAlias != null) {
            viewHolder.smallAlias.setText(item.getAlias());
            viewHolder.smallAlias.setVisibility(compactMode ? View.VISIBLE : View.GONE);
        }

        // Every ".png" in the URL is replaced, so "type.png" becomes "type_b.png"; a URL without
        // ".png" is passed through unchanged.
        String logoUrl = item.getTypeLogoUrl().replace(".png", "_b.png");
        viewHolder.card.setTypeLogoUrl(logoUrl);

        if (viewHolder.unverifiedLayout != null) {
            // The first call sets visibility from the verified flag, where null counts as
            // unverified; the second call forces GONE in compact mode and otherwise keeps the
            // first result.
            viewHolder.unverifiedLayout.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);
            viewHolder.unverifiedLayout.setVisibility(compactMode ? View.GONE : viewHolder.unverifiedLayout.getVisibility());
        }

        if (viewHolder.verifyButton != null) {
            viewHolder.verifyButton.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);
            viewHolder.verifyButton.setVisibility(compactMode ? View.GONE : viewHolder.verifyButton.getVisibility());
            viewHolder.verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    container.performInstrumentAction(item, 3); // verify
                }
            });
        }

        if (viewHolder.headerLayout != null) {
            viewHolder.headerLayout.setVisibility(compactMode ? View.GONE : View.VISIBLE);
        }

        if (viewHolder.favoriteCheck != null) {
            // The favorite toggle shows only for cards whose verified flag is exactly true, and is
            // hidden again in compact mode.
            viewHolder.favoriteCheck.setVisibility(item.getIsVerified() != null && item.getIsVerified() ? View.VISIBLE : View.GONE);
            viewHolder.favoriteCheck.setVisibility(compactMode ? View.GONE : viewHolder.favoriteCheck.getVisibility());

            // A Checkable view reflects the default card through its checked state; any other view
            // uses the selected state.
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

        String backgroundLayout = item.getCardLayout();
        // An empty or null layout string clears the card's layout model, so a recycled holder does
        // not keep the previous card's layout.
        if (!TextUtils.isEmpty(backgroundLayout)) {
            try {
                JSONObject json = new JSONObject(backgroundLayout);
                viewHolder.card.setLayoutModel(CreditCardViewSupport.createLayoutModel(json));
            } catch (JSONException e) {
                Log.d("ACME-WALLET-SDK-SLIM " + VerticalLargeInstrumentListAdapter.class.getSimpleName(), "No valid card layout: " + backgroundLayout);
                e.printStackTrace();
            }
        } else {
            viewHolder.card.setLayoutModel(null);
        }
        // The number is formatted, trimmed and then grouped by buildPan, so "1234567812345678" is
        // shown as "1234 5678 1234 5678".
        viewHolder.card.setValue("pan", buildPan(String.format(CARD_FORMAT, "", item.getNumber()).trim()));
        viewHolder.card.setValue("name", item.getTypeName());

        // With HCE active, each status picks an info message and decides whether the pay button
        // shows; only READY shows the button and hides the info layout.
        if (container.isHceActive()) {
            switch (item.getHceStatus()) {
                case NOT_ELIGIBLE:
                case NOT_DIGITIZABLE:
                    viewHolder.hceInfo.setText(R.string.hce_card_info_not_available);
                    viewHolder.hceInfoLayout.setVisibility(View.VISIBLE);
                    viewHolder.hcePayButton.setVisibility(View.GONE);
                    break;
                case ELIGIBLE:
                case ENABLED:
                    viewHolder.hceInfo.setText(R.string.hce_card_info_not_enabled);
                    viewHolder.hceInfoLayout.setVisibility(View.VISIBLE);
                    viewHolder.hcePayButton.setVisibility(View.GONE);
                    break;
                case REQUIRE_FURTHER_AUTH:
                case ACTIVE:
                case DIGITIZING:
                    viewHolder.hceInfo.setText(R.string.hce_card_info_enabling);
                    viewHolder.hceInfoLayout.setVisibility(View.VISIBLE);
                    viewHolder.hcePayButton.setVisibility(View.GONE);
                    break;
                case READY:
                    viewHolder.hceInfo.setText("");
                    viewHolder.hceInfoLayout.setVisibility(View.GONE);
                    viewHolder.hcePayButton.setVisibility(View.VISIBLE);
                    break;
                case LOCKED:
                    // For a locked card, the lock reasons are checked in a fixed order: mobile
                    // PIN, then issuer, then token requestor, with a generic disabled message if
                    // none is set.
                    if (item.getMdesInfo().isMobilePinLocked()) {
                        viewHolder.hceInfo.setText(R.string.hce_card_info_mobile_pin_locked);
                    } else if (item.getMdesInfo().isIssuerLocked()) {
                        viewHolder.hceInfo.setText(R.string.hce_card_info_issuer_locked);
                    } else if (item.getMdesInfo().isTokenRequestorLocked()) {
                        viewHolder.hceInfo.setText(R.string.hce_card_info_token_requestor_locked);
                    } else {
                        viewHolder.hceInfo.setText(R.string.hce_card_info_disabled);
                    }
                    viewHolder.hceInfoLayout.setVisibility(View.VISIBLE);
                    viewHolder.hcePayButton.setVisibility(View.GONE);
                    break;
                case SUSPENDED:
                    viewHolder.hceInfo.setText(R.string.hce_card_info_disabled);
                    viewHolder.hceInfoLayout.setVisibility(View.VISIBLE);
                    viewHolder.hcePayButton.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.hceInfo.setText("");
                    viewHolder.hceInfoLayout.setVisibility(View.GONE);
                    viewHolder.hcePayButton.setVisibility(View.GONE);
                    break;
            }
            // Compact mode overrides every status above and hides all HCE views.
            if (compactMode) {
                viewHolder.hceInfo.setVisibility(View.GONE);
                viewHolder.hceInfoLayout.setVisibility(View.GONE);
                viewHolder.hcePayButton.setVisibility(View.GONE);
            }
        } else { // hce not active
            // The replenish views are hidden only in this branch; the HCE-active branch leaves
            // them as they were.
            viewHolder.hceInfo.setText("");
            viewHolder.hceInfoLayout.setVisibility(View.GONE);
            viewHolder.hcePayButton.setVisibility(View.GONE);
            viewHolder.needReplenishIcon.setVisibility(View.GONE);
            viewHolder.needReplenishInfo.setVisibility(View.GONE);
        }

        // A tap on the rendered card sends the same click code as the whole-row listener set in
        // onBindViewHolder.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.performInstrumentAction(item, 0); // click
            }
        });

        viewHolder.hcePayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.performInstrumentAction(item, 5); // tap to pay
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; otherwise the count is one header plus either the cards or
        // one no-card row, so an empty list gives 2 and three cards give 4.
        int count = 0;
        List<CreditCard> creditCards = container.getCreditCards();
        if (creditCards != null) {
            count += Math.max(creditCards.size(), 1);
            count++; // header
        }
        return count;
    }

    /**
     * Maps a position to a card by skipping the header. With three cards, position 0 gives null,
     * position 2 gives index 1, and position 4 is past the cards and gives null; a null list
     * always gives null.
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
        // Header and no-card rows need no binding; card rows get a row click listener and then
        // have their views filled.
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
        // All three layouts are inflated with attachToRoot false, because RecyclerView attaches
        // the row itself.
        switch (viewType) {
            case TYPE_CREDIT_CARD_ITEM:
                return new CreditCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_large_list_item_credit_card, parent, false));
            case TYPE_CREDIT_CARD_HEADER:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_list_header_credit_card, parent, false));
            case TYPE_NO_CREDIT_CARD:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_no_credit_card, parent, false));
        }
        return null;
    }

    /**
     * Row click listener that sends action code 0 for the instrument it was built with; a new one
     * is set on each bind, so a recycled row reports its current card.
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

    /**
     * Looks up every view once when the row is created; findViewById leaves a field null when its
     * id is missing from the layout.
     */
    private static class CreditCardViewHolder extends RecyclerView.ViewHolder {
        public View headerLayout;
        public View favoriteCheck;
        public TextView alias;
        public TextView smallAlias;
        public CreditCardView card;
        public View needReplenishIcon;
        public View needReplenishInfo;
        public View unverifiedLayout;
        public View verifyButton;
        public View hceInfoLayout;
        public View hceIcon;
        public TextView hceInfo;
        public View hcePayButton;

        public CreditCardViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.header_layout);
            favoriteCheck = itemView.findViewById(R.id.favorite_check);
            alias = (TextView) itemView.findViewById(R.id.alias);
            smallAlias = (TextView) itemView.findViewById(R.id.small_alias);
            card = (CreditCardView) itemView.findViewById(R.id.card);
            needReplenishIcon = itemView.findViewById(R.id.need_replenish_icon);
            needReplenishInfo = itemView.findViewById(R.id.need_replenish_info);
            unverifiedLayout = itemView.findViewById(R.id.unverified_layout);
            verifyButton = itemView.findViewById(R.id.verify_button);
            hceInfoLayout = itemView.findViewById(R.id.hce_info_layout);
            hceIcon = itemView.findViewById(R.id.hce_icon);
            hceInfo = (TextView) itemView.findViewById(R.id.hce_info);
            hcePayButton = itemView.findViewById(R.id.hce_pay_button);
            // The card must exist in the layout, because it is dereferenced here when the holder
            // is created.
            card.setLoadingView(itemView.findViewById(R.id.card_loading));
        }
    }

    /**
     * Base holder that looks up an image and two text views; it is an inner class, so each
     * instance holds a reference to the adapter.
     */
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

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

}
