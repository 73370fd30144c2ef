package it.galrivex.mobile.profileui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's cards as an expandable list: a card's header (level 0), its rows (level 1) and
 * their subtitles (level 2). A tap on a collapsed card's header shows or hides its rows; a tap on
 * an expanded (selected) card's header follows the card's link. The card entities are in the
 * order of the headers.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder> {

    private final BindingHolder holder;
    private final List<ISirenEntity> entities;
    private final List<CardItem> items;

    public CardsAdapter(BindingHolder holder, List<ISirenEntity> entities, List<CardItem> cardItems) {
        this.holder = holder;
        this.entities = entities;
        this.items = new ArrayList<>(cardItems);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CardViewHolder viewHolder, int position) {
        final CardItem item = items.get(position);
        TextView view = (TextView) viewHolder.itemView;
        view.setText(item.level == 2 ? item.text : item.title);
        view.setTypeface(null, item.level == 0 ? Typeface.BOLD : Typeface.NORMAL);
        view.setPadding(16 + 24 * item.level, 12, 16, 12);
        view.setOnClickListener(item.level != 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick(item, v);
            }
        });
    }

    private void onHeaderClick(CardItem header, View view) {
        int position = items.indexOf(header);
        if (header.subItems == null) {
            ISirenEntity card = entities.get(headerIndex(position));
            for (ISirenLink link : card.getExternalLinks()) {
                new LinkClickListener((CommonBaseActivity) holder.getContext(), link).onClick(view);
            }
        } else if (header.expanded) {
            items.subList(position + 1, position + 1 + header.subItems.size()).clear();
            header.expanded = false;
            notifyItemRangeRemoved(position + 1, header.subItems.size());
        } else {
            items.addAll(position + 1, header.subItems);
            header.expanded = true;
            notifyItemRangeInserted(position + 1, header.subItems.size());
        }
    }

    private int headerIndex(int position) {
        int index = -1;
        for (int i = 0; i <= position; i++) {
            if (items.get(i).level == 0) {
                index++;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** One row of the list: its level, title and text; a header may hold its rows. */
    public static class CardItem {
        final int level;
        final String title;
        final String text;
        boolean expanded;
        public List<CardItem> subItems;

        public CardItem(int level, String title, String thumb) {
            this(level, title, "", thumb);
        }

        /** The thumbnail is not shown: a row is its text alone. */
        public CardItem(int level, String title, String text, String thumb) {
            this(level, title, text, thumb, false);
        }

        public CardItem(int level, String title, String text, String thumb, boolean expanded) {
            this.level = level;
            this.title = title;
            this.text = text;
            this.expanded = expanded;
        }
    }
}
