/*
 * Shows shipping addresses as rows with the recipient name, the full address, a shipping icon and
 * a star marking the default address. Tapping the star logs an analytics action and sends a
 * set-default request through the shared API executor. On success the star is filled, the item is
 * flagged as default and the hosting AddressListActivity is asked to reset the other stars, so the
 * adapter's context must be that activity.
 */
package com.dravitro.wallet.optui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserAddress;
import com.dravitro.wallet.api.v02.SetDefaultUserAddressApiCall;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.activities.AddressListActivity;

import java.util.List;

/**
 * The type Shipping address list adapter.
 */
public class ShippingAddressListAdapter extends ArrayAdapter<ShippingAddressMarketplace> {


    /**
     * Instantiates a new Shipping address list adapter.
     *
     * @param context   the context
     * @param addresses the addresses
     */
    public ShippingAddressListAdapter(Context context, List<ShippingAddressMarketplace> addresses) {
        // getView inflates the rows, but getItem reads from this list by position.
        super(context, R.layout.list_item_address, addresses);
    }

    /**
     * The lint suppression covers inflating with a null parent, which skips the layout root's
     * parent-dependent attributes.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Create view if no one yet
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_address, null);

            holder = new ViewHolder();

            // Name and address
            holder.tvName = (TextView) convertView.findViewById(R.id.list_item_shipping_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.list_item_shipping_address);

            // Remember found views
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShippingAddressMarketplace shippingAddressMarketplace = getItem(position);

        // Name
        holder.tvName.setText(shippingAddressMarketplace.getRecipientName());

        // Address
        String address = shippingAddressMarketplace.toFullAddress();
        holder.tvAddress.setText(address);

        // The star and the thumbnail are not in the holder, so they are looked up on every bind.
        // The star image is set each time because a recycled row keeps its old image.
        final ImageView btnDeafaultAddress = (ImageView) convertView.findViewById(R.id.btn_default_address);
        if (shippingAddressMarketplace.isDefault()) {
            btnDeafaultAddress.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_preferiti_full));
        } else {
            btnDeafaultAddress.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_preferiti));
        }

        // The listener is replaced on every bind and captures this bind's item and star view, so a
        // recycled row acts on the address it now shows.
        btnDeafaultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("DefaultShippingAddress", "SPKAddressList", "Tap on the star button to make the shipping address the default one");

                // The request carries only the item's id; nothing changes locally until the server
                // answers.
                SetDefaultUserAddress setDefaultUserAddressInput = new SetDefaultUserAddress(shippingAddressMarketplace.getId());

                SetDefaultUserAddressApiCall setDefaultUserAddressCall = new SetDefaultUserAddressApiCall(setDefaultUserAddressInput);
                Sparkling18Core.coreManager.apiExecutor.execute(setDefaultUserAddressCall, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse defaultUserAddressResult) {

                        btnDeafaultAddress.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_preferiti_full));
                        // Flags this item, then the activity resets the stars of the other
                        // shipping addresses by id.
                        shippingAddressMarketplace.setDefault(true);
                        ((AddressListActivity) getContext()).resetStarsShipping(shippingAddressMarketplace.getId());
                    }

                    // A failure leaves the star and the item unchanged and shows the message.
                    @Override
                    public void failure(ErrorCode errorDetailModel, String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // The thumbnail is set on each bind to the shipping-address icon.
        ImageView img = (ImageView) convertView.findViewById(R.id.thumb_image);
        img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_indirizzo_spedizione));

        return convertView;
    }

    /**
     * Holds only the two text views; getView finds the star and the thumbnail directly.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvAddress;
    }
}
