/*
 * Builds one ViewPager page per credit card from the container's card list, shows a single
 * empty-state page when that list is empty, and shows no pages when it is null. instantiateItem
 * picks a layout through getItemViewType and inflates it; card pages are then bound through
 * onBindView and onBindCreditCardView, which read compact mode and HCE state from the container on
 * each bind. Taps on a card page are sent back to the container's performInstrumentAction with an
 * integer action code. Each page's view is also its key object, and getItemPosition makes every
 * page rebuild whenever the data set changes.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import android.util.Log;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.interfaces.InstrumentListContainer;
import com.dravitro.wallet.gui.views.CreditCardView;
import com.dravitro.wallet.gui.views.CreditCardViewSupport;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link PagerAdapter} displaying the credit cards of an {@link InstrumentListContainer}, one page per card.
 * <p> Empty state is also considered. </p>
 * <p> {@link InstrumentListContainer} callbacks are used for events triggered on items.</p>
 */
public class HorizontalInstrumentPagerAdapter extends PagerAdapter {


    /**
     * View type for positions that map to an existing card; instantiateItem inflates the card
     * layout for it and binds the card to it.
     */
    private final static int TYPE_CREDIT_CARD_ITEM = 1;

    //IDs for empty states
    private final static int TYPE_NO_CREDIT_CARD = 201;

    private LayoutInflater layoutInflater;

    private InstrumentListContainer container;

    /**
     * When false, each card page hides its card view, but the rest of the page is still bound as
     * usual.
     */
    private boolean renderCards;

    private AuthorizationHandlerInterface handler;

    /**
     * Delegates to the three-argument constructor, which sets renderCards to true, and then
     * overwrites that default with the given value.
     */
    public HorizontalInstrumentPagerAdapter(Context context, InstrumentListContainer container, boolean renderCards, AuthorizationHandlerInterface handler){
        this(context, container, handler);
        this.renderCards = renderCards;
    }

    public HorizontalInstrumentPagerAdapter(Context context, InstrumentListContainer container,
        AuthorizationHandlerInterface handler){
        super();
        this.container = container;
        this.renderCards = true;
        // The inflater is taken once from the given context and reused for every page.
        this.layoutInflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    /**
     * Inserts a space before every fourth character after the first, which groups the number in
     * blocks of four: "1234567812345678" becomes "1234 5678 1234 5678", and a ten-digit input
     * gives "1234 5678 90". An empty input returns an empty string.
     */
    private String buildPan(String pan) {
        StringBuilder builder = new StringBuilder();
        char[] panCharArray = pan.toCharArray();
        for (int i = 0; i < pan.length(); i++) {
            if (i != 0 && i % 4 == 0) {
                builder.append(" ");
            }
            builder.append(panCharArray[i]);
        }
        return builder.toString();
    }

    /**
     * Formatted with an empty first argument, this gives a single space before the number, which
     * the caller trims off.
     */
    private static final String CARD_FORMAT = "%s %s";

    /**
     * Returns view type for a particular position in the list
     *
     * @param position position to check layout for
     * @return a view type
     */
    @SuppressWarnings("PointlessBooleanExpression")
    private int getItemViewType(int position) {
        int lastPosition = 0;
        List<CreditCard> cardItems = container.getCreditCards();

        // A null list yields -1 for every position. A non-empty list yields the card type for
        // positions below its size and -1 beyond it. An empty list yields the empty-state type
        // only for position 0, since Math.max(1, 0) is 1.
        if (cardItems != null) {
            //List might be empty
            if (cardItems.size() > 0) {
                if (position + lastPosition < cardItems.size()) {
                    return TYPE_CREDIT_CARD_ITEM;
                } else {
                    lastPosition += cardItems.size();
                }
            } else if (position + lastPosition < Math.max(1, 0)) {
                //If list is empty, returns a view for no credit cards
                return TYPE_NO_CREDIT_CARD;
            } else {
                lastPosition += Math.max(1, 0);
            }
        }
        // instantiateItem treats -1 as having no layout and adds a blank View instead.
        return -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        List<CreditCard> cardItems = container.getCreditCards();
        //An empty list still shows one empty-state page
        if (cardItems != null) {
            // Examples: three cards give 3 pages, an empty list gives 1 empty-state page, and a
            // null list gives 0 pages.
            count += Math.max(1, cardItems.size());
        }
        return count;
    }

    /**
     * With POSITION_NONE, PagerAdapter treats every existing page as changed on
     * notifyDataSetChanged, so all pages are destroyed and instantiated again with fresh bindings.
     */
    @Override
    public int getItemPosition(Object object) {
        //We don't require position tracking. So we just return
        return PagerAdapter.POSITION_NONE;
    }


    /**
     * Returns the credit card at the given position, or null for the empty-state page.
     *
     * @param position position to retrieve the instrument for
     * @return the instrument at specified position
     */
    public Instrument getItem(int position) {
        int lastPosition = 0;
        List<CreditCard> cardItems = container.getCreditCards();
        // Only in-range positions of a non-empty list return a card; the empty-state page, a null
        // list and positions past the end all return null.
        if (cardItems != null && cardItems.size() > 0 && position + lastPosition < cardItems.size()) {
            return cardItems.get(position + lastPosition);
        } else {
            lastPosition += Math.max(1, cardItems != null ? cardItems.size() : 0);
        }

        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so removing it undoes that call.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;
        int type = getItemViewType(position);
        switch (type) {
                case TYPE_CREDIT_CARD_ITEM: {
                v = layoutInflater.inflate(R.layout.horizontal_list_item_credit_card, container, false);
                break;
            }
            case TYPE_NO_CREDIT_CARD: {
                v = layoutInflater.inflate(R.layout.horizontal_list_no_credit_card, container, false);
                break;
            }
            default: {
                v = null;
                break;
            }
        }

        // The empty-state layout also reaches onBindView, with a null item, but onBindView acts
        // only on the card type, so nothing is bound there.
        if (v != null) {
            onBindView(v, getItem(position), type);
        } else {
            // Unknown types still get a blank view, so the pager always receives a non-null key
            // that isViewFromObject and destroyItem can handle.
            v = new View(container.getContext());
        }
        // Here container is the ViewGroup parameter, which shadows the InstrumentListContainer
        // field of the same name.
        container.addView(v);
        return v;
    }

    /**
     * Dispatches binding by view type; only card pages carry data to bind.
     */
    private void onBindView(View v, Instrument item, int viewType) {
        switch (viewType) {

            case TYPE_CREDIT_CARD_ITEM: {
                onBindCreditCardView(v, (CreditCard)item, viewType);
                break;
            }
        }
    }

    private void onBindCreditCardView(final View v, final CreditCard item, int type) {
        // The holder is created fresh on each bind, so the view lookups run once per instantiated
        // page.
        final CreditCardViewHolder holder = new CreditCardViewHolder(v);
        final boolean isCompactMode = container.isCompactMode();

        if(!renderCards) {
            holder.card.setVisibility(View.GONE);
        }
        //Set alias
        if (holder.alias != null) {
            holder.alias.setText(item.getAlias());
            // The full alias and the small alias never show together: compact mode shows only the
            // small one, and normal mode only the full one.
            holder.alias.setVisibility(isCompactMode ? View.GONE : View.VISIBLE);
        }

        if(holder.smallAlias != null){
            holder.smallAlias.setText(item.getAlias());
            holder.smallAlias.setVisibility(isCompactMode ? View.VISIBLE : View.GONE);
        }
        // Every ".png" in the URL is replaced, so "logo.png" becomes "logo_b.png"; a URL without
        // ".png" is passed on unchanged.
        String logoUrl = item.getTypeLogoUrl().replace(".png", "_b.png");
        holder.card.setTypeLogoUrl(logoUrl);
        if (holder.unverifiedLayout != null) {
            // The two calls act as an AND: the unverified notice ends up visible only for a card
            // whose verified flag is not TRUE (null counts as unverified), and only outside
            // compact mode. The verify button and the favorite check below use the same two-step
            // pattern.
            holder.unverifiedLayout.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);
            holder.unverifiedLayout.setVisibility(isCompactMode ? View.GONE : holder.unverifiedLayout.getVisibility());
        }

        //Set verify button
        if (holder.verifyButton != null) {
            holder.verifyButton.setVisibility(Boolean.TRUE.equals(item.getIsVerified()) ? View.GONE : View.VISIBLE);
            holder.verifyButton.setVisibility(isCompactMode ? View.GONE : holder.verifyButton.getVisibility());
            holder.verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Action code 3 is passed on as it stands; the container decides what it does.
                    HorizontalInstrumentPagerAdapter.this.container.performInstrumentAction(item, 3);
                }
            });
        }

        //Set header layout
        if (holder.headerLayout != null) {
            holder.headerLayout.setVisibility(isCompactMode ? View.GONE : View.VISIBLE);
        }

        //Set favorite check
        if (holder.favoriteCheck != null) {
            // The reverse of the verify controls: the favorite check is visible only when the
            // verified flag is exactly true, and again never in compact mode.
            holder.favoriteCheck.setVisibility(item.getIsVerified() != null && item.getIsVerified() ?  View.VISIBLE : View.GONE);
            holder.favoriteCheck.setVisibility(isCompactMode ? View.GONE : holder.favoriteCheck.getVisibility());
            // Views that implement Checkable get their checked state set; any other view shows the
            // default flag through its selected state.
            if (holder.favoriteCheck instanceof Checkable) {
                ((Checkable) holder.favoriteCheck).setChecked(item.isDefault());
            } else {
                holder.favoriteCheck.setSelected(item.isDefault());
            }
            holder.favoriteCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HorizontalInstrumentPagerAdapter.this.container.performInstrumentAction(item, 4);
                }
            });
        }

        //Set layout model
        String cardLayout = item.getCardLayout();
        // TextUtils.isEmpty treats null and "" alike, so both clear the layout model. When the
        // JSON fails to parse, only a debug log is written and the card keeps the model that the
        // freshly inflated view already had.
        if (!TextUtils.isEmpty(cardLayout)) {
            try {
                holder.card.setLayoutModel(CreditCardViewSupport.createLayoutModel(new JSONObject(cardLayout)));
            } catch (JSONException e) {
                Log.d("NEXI-WALLET-SDK-SLIM " + HorizontalInstrumentPagerAdapter.class.getSimpleName(),
                        "Error: " + e.getMessage());
            }
        } else {
            holder.card.setLayoutModel(null);
        }
        String payCard;
        // Formatting with an empty first argument gives " " followed by the number, and trim
        // removes that space before grouping. If getNumber returns null, String.format writes
        // "null", which passes through buildPan as "null".
        payCard = String.format(CARD_FORMAT, "", item.getNumber());
        payCard = buildPan(payCard.trim());
        holder.card.setValue("pan", payCard);
        holder.card.setValue("name", item.getTypeName());

        // The HCE status sets an info text and the pay button. Every case hides the pay button
        // except READY, which leaves it at whatever visibility the layout gives it.
        if (container.isHceActive()) {
            switch (item.getHceStatus()) {
                case LOCKED: {
                    // Lock reasons are checked in a fixed order, so a card that is both PIN-locked
                    // and issuer-locked shows the PIN message. With no flag set, the generic
                    // disabled text is shown.
                    if (item.getMdesInfo().isMobilePinLocked()) {
                        holder.hceInfo.setText(R.string.hce_card_info_mobile_pin_locked);
                    } else if (item.getMdesInfo().isIssuerLocked()) {
                        holder.hceInfo.setText(R.string.hce_card_info_issuer_locked);
                    } else if (item.getMdesInfo().isTokenRequestorLocked()) {
                        holder.hceInfo.setText(R.string.hce_card_info_token_requestor_locked);
                    } else {
                        holder.hceInfo.setText(R.string.hce_card_info_disabled);
                    }
                    holder.hceInfoLayout.setVisibility(View.VISIBLE);
                    holder.hcePayButton.setVisibility(View.GONE);
                    break;
                }
                case ACTIVE:
                case REQUIRE_FURTHER_AUTH:
                case DIGITIZING: {
                    holder.hceInfo.setText(R.string.hce_card_info_enabling);
                    holder.hceInfoLayout.setVisibility(View.VISIBLE);
                    holder.hcePayButton.setVisibility(View.GONE);
                    break;
                }
                case SUSPENDED: {
                    holder.hceInfo.setText(R.string.hce_card_info_disabled);
                    holder.hceInfoLayout.setVisibility(View.VISIBLE);
                    holder.hcePayButton.setVisibility(View.GONE);
                    break;
                }
                case ELIGIBLE:
                case ENABLED: {
                    holder.hceInfo.setText(R.string.hce_card_info_not_enabled);
                    holder.hceInfoLayout.setVisibility(View.VISIBLE);
                    holder.hcePayButton.setVisibility(View.GONE);
                    break;
                }
                case READY: {
                    holder.hceInfo.setText("");
                    holder.hceInfoLayout.setVisibility(View.GONE);
                    break;
                }
                case NOT_DIGITIZABLE:
                case NOT_ELIGIBLE: {
                    holder.hceInfo.setText(R.string.hce_card_info_not_available);
                    holder.hceInfoLayout.setVisibility(View.VISIBLE);
                    holder.hcePayButton.setVisibility(View.GONE);
                    break;
                }
                default: {
                    holder.hceInfo.setText("");
                    holder.hceInfoLayout.setVisibility(View.GONE);
                    holder.hcePayButton.setVisibility(View.GONE);
                    break;
                }
            }

            // hide HCE info and pay button if in compactMode
            if (isCompactMode) {
                holder.hceInfo.setVisibility(View.GONE);
                holder.hceInfoLayout.setVisibility(View.GONE);
                holder.hcePayButton.setVisibility(View.GONE);
            }
        } else {
            // Without HCE the replenish indicators are hidden as well, while the HCE branch leaves
            // them as the layout defines them.
            holder.hceInfo.setText("");
            holder.hceInfoLayout.setVisibility(View.GONE);
            holder.hcePayButton.setVisibility(View.GONE);
            holder.needReplenishIcon.setVisibility(View.GONE);
            holder.needReplenishInfo.setVisibility(View.GONE);
        }

        //Set to event listener to view
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HorizontalInstrumentPagerAdapter.this.container.performInstrumentAction(item, 0);
            }
        });

        holder.hcePayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HorizontalInstrumentPagerAdapter.this.container.
                        performInstrumentAction(item, 5);
            }
        });
    }

    /**
     * Looks up each child view of a card page once per bind. findViewById returns null for ids the
     * layout lacks. The binder null-checks the alias, header, favorite and verify views but uses
     * card and the HCE and replenish views directly, so the card layout must define those ids.
     */
    private static class CreditCardViewHolder {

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

        public CreditCardViewHolder(View v) {
            headerLayout = v.findViewById(R.id.header_layout);
            favoriteCheck = v.findViewById(R.id.favorite_check);
            alias = (TextView) v.findViewById(R.id.alias);
            smallAlias = (TextView) v.findViewById(R.id.small_alias);
            card = (CreditCardView) v.findViewById(R.id.card);

            needReplenishIcon = v.findViewById(R.id.need_replenish_icon);
            needReplenishInfo = v.findViewById(R.id.need_replenish_info);
            unverifiedLayout = v.findViewById(R.id.unverified_layout);
            verifyButton = v.findViewById(R.id.verify_button);

            hceInfoLayout = v.findViewById(R.id.hce_info_layout);
            hceIcon = v.findViewById(R.id.hce_icon);
            hceInfo = (TextView) v.findViewById(R.id.hce_info);
            hcePayButton = v.findViewById(R.id.hce_pay_button);
            // The loading indicator is handed to the card view at construction, before any logo
            // URL or layout model is set on it.
            card.setLoadingView(v.findViewById(R.id.card_loading));
        }
    }
}
