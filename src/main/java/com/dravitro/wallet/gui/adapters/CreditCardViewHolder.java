/*
 * Holds the views of one RecyclerView credit-card row, found once in the constructor so that an
 * adapter can bind the favorite check, the edit, delete and verify controls, the unverified area,
 * the title, the subtitle and the card image without repeated lookups.
 */
package com.dravitro.wallet.gui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.wallet.gui.R;

public class CreditCardViewHolder extends RecyclerView.ViewHolder {
    public View favoriteCheck;
    public View editButton;
    public View deleteButton;
    public View unverifiedLayout;
    public View verifyButton;
    public TextView title;
    public TextView subtitle;
    public ImageView cardImage;

    public CreditCardViewHolder(View view) {
        super(view);

        // An id missing from the inflated layout leaves its field null, so the row layout must
        // contain all eight ids.
        favoriteCheck = view.findViewById(R.id.favorite_check);
        editButton = view.findViewById(R.id.edit_button);
        deleteButton = view.findViewById(R.id.delete_button);
        unverifiedLayout = view.findViewById(R.id.unverified_layout);
        verifyButton = view.findViewById(R.id.verify_button);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        cardImage = view.findViewById(R.id.card_image);
    }
}
