/*
 * Offers shipping addresses as selectable rows, each with the recipient name, the full address and
 * a check image. The selectedAddress list holds the selection: setSelectedPosition toggles an item
 * in or out of it, and getView colors the text and shows the check for items in it. Because
 * setSelectedPosition does not notify the list, a change appears only after the list is redrawn.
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

import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.optui.R;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressPickerListAdapter extends ArrayAdapter<ShippingAddressMarketplace> {

  private final LayoutInflater inflater;
  /**
   * Items the user has picked, matched by equals through contains and remove; it can hold several
   * at once.
   */
  private final ArrayList<ShippingAddressMarketplace> selectedAddress = new ArrayList<ShippingAddressMarketplace>();
  /**
   * While this is false, setSelectedPosition can only deselect.
   */
  private boolean canSelect = true;

  public ShippingAddressPickerListAdapter(Context context, List<ShippingAddressMarketplace> addresses) {
    // Resource id 0 is passed because getView inflates its own layout.
    super(context, 0, addresses);

    inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public boolean canSelect() {
    return this.canSelect;
  }

  /**
   * Returns the adapter's own list rather than a copy, so changes made by the caller affect what
   * getView renders.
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
      // The row background is cleared once when the row is created, and recycled rows keep it.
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
    holder.tvAddress.setText(address.toFullAddress());


    // Both branches set the colors, so a recycled row loses the previous item's look: brand color
    // when selected, gray otherwise.
    if (selectedAddress.contains(address)) {
      holder.tvAddressAlias.setTextColor(getContext().getResources().getColor(R.color.spk_brand));
      holder.tvAddress.setTextColor(getContext().getResources().getColor(R.color.spk_brand));

    } else {
      holder.tvAddressAlias.setTextColor(getContext().getResources().getColor(R.color.spk_gray_text));
      holder.tvAddress.setTextColor(getContext().getResources().getColor(R.color.spk_gray_text));
    }

    // Update item status
    if (selectedAddress.contains(address)) {
      // INVISIBLE rather than GONE keeps the check's space, so the row layout stays the same
      // whether or not the item is selected.
      holder.ivSelected.setVisibility(View.VISIBLE);
    } else {
      holder.ivSelected.setVisibility(View.INVISIBLE);
    }

    return convertView;
  }

  /**
   * A selected item is removed; an unselected one is added only while canSelect is true.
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
