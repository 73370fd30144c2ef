/*
 * Shows shipping addresses as selectable rows for a transaction and tracks which ones the user
 * picked. getView builds the address text from its parts, skipping an empty state or ZIP and
 * ending with the country name from CountryUtils. It styles each row from the selectedAddress
 * list: picked items get brand-colored text, a selected background and a check, and the rest get
 * an unselected or disabled background depending on canSelect. setSelectedPosition toggles
 * membership without redrawing, so the caller must refresh the list.
 */
package com.dravitro.wallet.optui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.utils.data.CountryUtils;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.optui.R;

import java.util.ArrayList;
import java.util.List;

public class ShippingTransactionListAdapter extends ArrayAdapter<ShippingAddressMarketplace> {

    private final LayoutInflater inflater;
    /**
     * Picked items, matched by equals through contains and remove; several can be picked at once.
     */
    private final ArrayList<ShippingAddressMarketplace> selectedAddress = new ArrayList<ShippingAddressMarketplace>();
    private boolean canSelect = true;

    public ShippingTransactionListAdapter(Context context, List<ShippingAddressMarketplace> addresses) {
        // Resource id 0 is passed because rows are inflated in getView.
        super(context, 0, addresses);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean canSelect() {
        return this.canSelect;
    }

    /**
     * Returns the live list, not a copy, so edits made by the caller change later rendering.
     */
    public ArrayList<ShippingAddressMarketplace> getSelectedInstruments() {
        return this.selectedAddress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Create view if no one yet
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_shipping_address_transaction_pay, null);
            convertView.setBackgroundColor(convertView.getResources().getColor(android.R.color.transparent));

            holder = new ViewHolder();
            holder.llDetailContainer = (LinearLayout) convertView.findViewById(R.id.detail_container);
            holder.tvAddressAlias = (TextView) convertView.findViewById(R.id.label_alias);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.label_address);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.ivSelected = (ImageView) convertView.findViewById(R.id.image_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShippingAddressMarketplace address = getItem(position);

        holder.llDetailContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        holder.tvAddressAlias.setText(address.getRecipientName());

        // Street and city are always included. For example, street Main St 1, city Springfield, an
        // empty state and ZIP 12345 give "Main St 1, Springfield, 12345, " followed by the country
        // name.
        String addressString = address.getAddress()+", "+address.getCity();

        // State and ZIP are appended only when they are neither null nor empty, so no stray comma
        // appears.
        if(address.getStateProvince() != null && !address.getStateProvince().equals("")){
            addressString+=", "+address.getStateProvince();
        }

        if(address.getZipCode() != null && !address.getZipCode().equals("")){
            addressString+=", "+address.getZipCode();
        }

        // The stored country code is shown as its name from CountryUtils.
        addressString+=", "+ CountryUtils.countryFromCode(address.getCountry()).getName();

        holder.tvAddress.setText(addressString);


        if (selectedAddress.contains(address)) {
            holder.tvAddressAlias.setTextColor(getContext().getResources().getColor(R.color.spk_brand));
            holder.tvAddress.setTextColor(getContext().getResources().getColor(R.color.spk_brand));

        } else {
            holder.tvAddressAlias.setTextColor(getContext().getResources().getColor(R.color.spk_gray_text));
            // Unselected rows use spk_gray_text for the name and spk_gray for the address line.
            holder.tvAddress.setTextColor(getContext().getResources().getColor(R.color.spk_gray));
        }

        // Update item status
        if (selectedAddress.contains(address)) {
            // Every branch sets the background, so a recycled row drops the previous item's look.
            holder.llContent.setBackgroundResource(R.drawable.background_selector_list_item_selected);
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.INVISIBLE);
            // While canSelect is false, an unpicked row looks disabled, which matches
            // setSelectedPosition refusing to add it.
            if (this.canSelect) {
                holder.llContent.setBackgroundResource(R.drawable.background_selector_list_item_unselected);
            } else {
                holder.llContent.setBackgroundResource(R.drawable.background_selector_list_item_disabled);
            }
        }

        return convertView;
    }

    /**
     * Toggles the item at the position: removal always works, but adding requires canSelect.
     */
    public void setSelectedPosition(int position) {
        ShippingAddressMarketplace address = getItem(position);

        if (selectedAddress.contains(address)) {
            selectedAddress.remove(address);
        } else {
            if (this.canSelect) {
                selectedAddress.add(address);
            }
        }

    }

	/*
     * View holder pattern
	 */

    static class ViewHolder {
        LinearLayout llDetailContainer;
        TextView tvAddressAlias;
        TextView tvAddress;
        LinearLayout llContent;
        ImageView ivSelected;
    }

}
