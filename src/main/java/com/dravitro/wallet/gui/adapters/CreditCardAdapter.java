/*
 * Lists credit cards by alias over a card background image that alternates from row to row. The
 * adapter starts empty and is filled through setCreditCards, which replaces its whole content.
 * getView binds each row through a CardViewHolder cached in the row's tag.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;

import java.util.ArrayList;
import java.util.List;

public class CreditCardAdapter extends ArrayAdapter<CreditCard> {

    public CreditCardAdapter(Context context) {
        // Starts with a new mutable list so that the clear and add calls in setCreditCards can
        // change it.
        super(context, 0, new ArrayList<>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditCard card = getItem(position);
        CardViewHolder cardViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_credit_card, parent, false);
            cardViewHolder = new CardViewHolder(convertView);
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }

        cardViewHolder.setCard(position, card);

        return convertView;
    }

    public void setCreditCards(List<CreditCard> creditCards) {
        // Clears first so that repeated calls replace the content rather than append to it. A null
        // list throws a NullPointerException in the loop after the clear.
        clear();
        for (CreditCard card : creditCards) {
            add(card);
        }
    }

    public class CardViewHolder {
        public TextView tvAlias;
        public ImageView ivCardBackground;

        public CardViewHolder(View itemView) {
            tvAlias = itemView.findViewById(R.id.tv_alias);
            ivCardBackground = itemView.findViewById(R.id.iv_card_background);
        }

        public void setCard(int position, CreditCard card) {
            tvAlias.setText(card.getAlias());
            // Even positions get card_1 and odd positions get card_2, so positions 0, 1 and 2 show
            // card_1, card_2 and card_1. The image is set on every bind so that recycled rows take
            // the right background.
            if (position % 2 == 0) {
                ivCardBackground.setImageResource(R.drawable.card_1);
            } else {
                ivCardBackground.setImageResource(R.drawable.card_2);
            }
        }
    }
}
