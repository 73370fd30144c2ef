/*
 * Shows credit cards with their alias, PAN and type logo, and keeps a multi-selection of them. A
 * tap handler calls setSelectedPosition to toggle an item in selectedInstruments, and getView
 * reads that same list to color the texts and show the check image. Toggling does not notify the
 * adapter, so the list only shows the change once its rows are drawn again. Callers read the
 * current selection through getSelectedInstruments.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.gui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class CardTransactionListAdapter extends ArrayAdapter<CreditCard> {
    private final LayoutInflater inflater;
    /**
     * Selected items are matched with contains and remove, so matching relies on Instrument
     * equality. getSelectedInstruments returns this same list, so changes a caller makes to it
     * also change what getView draws.
     */
    private final ArrayList<Instrument> selectedInstruments = new ArrayList<>();
    /**
     * Starts true. While it is false, setSelectedPosition can still remove items but never adds
     * them.
     */
    private boolean canSelect = true;

    public CardTransactionListAdapter(Context context, List<CreditCard> objects) {
        super(context, 0, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean canSelect() {
        return canSelect;
    }

    public ArrayList<Instrument> getSelectedInstruments() {
        return selectedInstruments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled. A new row is inflated and its views are cached in a ViewHolder tag
        // only when there is no convertView to reuse.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_card_transaction_pay, null);
            convertView.setBackgroundColor(convertView.getResources().getColor(android.R.color.transparent));

            holder = new ViewHolder();
            holder.llDetailContainer = convertView.findViewById(R.id.detail_container);
            holder.tvAlias = convertView.findViewById(R.id.label_alias);
            holder.tvCardType = convertView.findViewById(R.id.label_card_type);
            holder.ivIcon = convertView.findViewById(R.id.image_icon);
            holder.llContent = convertView.findViewById(R.id.layout_content);
            holder.ivSelected = convertView.findViewById(R.id.image_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items are CreditCards, held here as Instrument so they can be looked up in
        // selectedInstruments.
        Instrument instrument = getItem(position);

        //Set item information
        holder.llDetailContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        holder.tvAlias.setText(instrument.getAlias());
        holder.tvCardType.setText(((CreditCard) instrument).getPan());

        // Every bind sets both text colors, so a recycled row that showed a selected card does not
        // keep the brand color.
        if (selectedInstruments.contains(instrument)) {
            holder.tvAlias.setTextColor(getContext().getResources().getColor(R.color.spk_brand));
            holder.tvCardType.setTextColor(getContext().getResources().getColor(R.color.spk_brand));
        } else {
            holder.tvAlias.setTextColor(getContext().getResources().getColor(R.color.spk_gray_text));
            holder.tvCardType.setTextColor(getContext().getResources().getColor(R.color.spk_gray_text));
        }

        String bankLogo = "";
        if (instrument instanceof CreditCard) {
            bankLogo = ((CreditCard) instrument).getTypeLogoUrl();
        }

        // The placeholder shows while the logo loads, and the same card drawable is used if the
        // load fails. Loading into a recycled ImageView replaces any earlier request made for that
        // view.
        RequestCreator requestCreator = Picasso.get().load(bankLogo);
        requestCreator.placeholder(R.drawable.cc_neutral_credit_card);
        requestCreator.error(R.drawable.cc_neutral_credit_card);
        requestCreator.into(holder.ivIcon);

        // INVISIBLE rather than GONE keeps the row layout the same whether or not the card is
        // selected.
        if (selectedInstruments.contains(instrument)) holder.ivSelected.setVisibility(View.VISIBLE);
        else holder.ivSelected.setVisibility(View.INVISIBLE);

        return convertView;
    }

    /**
     * Sets the item status at the passed position as selected or unselected.
     * An item is only added to the selection while selecting is allowed.
     *
     * @param position Position of the item to be selected/deselected.
     */
    public void setSelectedPosition(int position) {
        // A selected card is removed on tap, and an unselected one is added only while canSelect
        // is true. Nothing is redrawn here, so the caller must refresh the list to see the new
        // state.
        Instrument selectedInstrument = getItem(position);
        if (selectedInstruments.contains(selectedInstrument)) {
            selectedInstruments.remove(selectedInstrument);
        } else {
            if (canSelect) selectedInstruments.add(selectedInstrument);
        }
    }

    // ViewHolder used to speed up lists.
    static class ViewHolder {
        ImageView ivIcon;
        ImageView ivSelected;

        LinearLayout llDetailContainer;
        TextView tvAlias;
        TextView tvCardType;
        LinearLayout llContent;
    }
}
