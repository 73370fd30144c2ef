/*
 * Shows billing addresses as list rows with a name, the full address, a star marking the default
 * address, and edit and delete buttons. Each button logs an analytics action and then calls a
 * private helper: the star sends a set-default request through the shared API executor, edit opens
 * AddressActivity for a result, and delete first asks the authorization handler for a code and
 * only then sends a remove request. On success the item or the adapter's list is updated and, for
 * the star, the hosting AddressListActivity resets the other stars, so the context must be an
 * AddressListActivity.
 */
package com.dravitro.wallet.optui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.dravitro.wallet.api.messages.requests.RemoveBillingAddress;
import com.dravitro.wallet.api.messages.requests.SetDefaultBillingAddress;
import com.dravitro.wallet.api.v02.RemoveBillingAddressApiCall;
import com.dravitro.wallet.api.v02.SetDefaultBillingAddressApiCall;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.BillingAddressMarketplace;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.activities.AddressActivity;
import com.dravitro.wallet.optui.activities.AddressListActivity;

import java.util.List;

/**
 * The type Billing address list adapter.
 */
public class BillingAddressListAdapter extends ArrayAdapter<BillingAddressMarketplace> {

    /**
     * Shows the authorization prompt before a delete; deleteBillingAddress is the only method that
     * uses it.
     */
    private AuthorizationHandlerInterface handler;

    /**
     * Instantiates a new Billing address list adapter.
     *
     * @param context the context
     * @param addresses the addresses
     * @param handler the handler
     */
    public BillingAddressListAdapter(Context context, List<BillingAddressMarketplace> addresses, AuthorizationHandlerInterface handler) {
        // The list passed here is the one remove() edits after a successful delete.
        super(context, R.layout.list_item_address, addresses);

        this.handler = handler;
    }

    /**
     * Deletion runs in two asynchronous steps. The handler collects an authorization code, and the
     * remove request is built and sent only in onComplete, so nothing reaches the server if the
     * user cancels or the PIN fails.
     */
    private void deleteBillingAddress(final BillingAddressMarketplace billingAddress) {

        handler.show(new AuthorizationListener() {
            @Override
            public void onComplete(AuthorizationCode authorizationCodeDetail) {
                // getId() is unboxed to int here, so a null id would throw NullPointerException
                // before any request is sent.
                RemoveBillingAddress deleteBillingAddress = new RemoveBillingAddress(billingAddress.getId().intValue(), authorizationCodeDetail);
                final RemoveBillingAddressApiCall removeBillingAddressApiCall = new RemoveBillingAddressApiCall(deleteBillingAddress);
                Sparkling18Core.coreManager.apiExecutor.execute(removeBillingAddressApiCall, new Callback<ApiResponse>() {

                    @Override
                    public void failure(ErrorCode errorDetail, String message) {
                        // GENERIC_ERROR produces no toast; every other error code shows the
                        // server's message.
                        if (errorDetail != ErrorCode.GENERIC_ERROR) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void success(ApiResponse response) {
                        // ArrayAdapter.remove drops the item from the backing list and notifies
                        // the list view, so the row disappears without a reload.
                        remove(billingAddress);
                        Toast.makeText(getContext(), "L'indirizzo è stato rimosso con successo", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            // A PIN failure ends the flow with the message shown and no request made.
            @Override
            public void onPinError(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            // Cancelling the prompt does nothing and leaves the list unchanged.
            @Override
            public void onCancel() {
            }
        });


    }

    /**
     * The holder belongs to the tapped row. The star icon and the item's default flag change only
     * after the server confirms, so a failure leaves both as they were.
     */
    private void setDefaultBillingAddress(final ViewHolder holder, final BillingAddressMarketplace billingAddress) {

        SetDefaultBillingAddress setDefaultBillingAddress = new SetDefaultBillingAddress(billingAddress.getId());
        SetDefaultBillingAddressApiCall setCall = new SetDefaultBillingAddressApiCall(setDefaultBillingAddress);

        Sparkling18Core.coreManager.apiExecutor.execute(setCall, new Callback<ApiResponse>() {

            @Override
            public void success(ApiResponse t) {
                holder.defaultAddress.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_preferiti_full));
                // Marks this item as default, then passes its id to the activity so it can reset
                // the stars of the other billing addresses.
                billingAddress.setDefault(true);

                ((AddressListActivity) getContext()).resetStarsBilling(billingAddress.getId());
            }

            @Override
            public void failure(ErrorCode errorDetailModel, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Passes the whole address object to AddressActivity as an Intent extra. The result returns to
     * AddressListActivity with request code 0.
     */
    private void showDetailBillingAddress(BillingAddressMarketplace billingAddress) {

        Intent intent = new Intent(getContext(), AddressActivity.class);
        intent.putExtra("spk18-billing-address", billingAddress);

        ((AddressListActivity) getContext()).startActivityForResult(intent, 0);
    }

    /**
     * The lint suppression covers inflating with a null parent below, which skips the layout
     * root's parent-dependent attributes.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Holder view
        ViewHolder holder;

        final BillingAddressMarketplace billingAddress = getItem(position);
        Resources resources = getContext().getResources();
        // Create view if no one yet
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_address, null);

            holder = new ViewHolder();

            // Name and address
            holder.textName = (TextView) convertView.findViewById(R.id.list_item_shipping_name);
            holder.textAddress = (TextView) convertView.findViewById(R.id.list_item_shipping_address);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumb_image);
            holder.defaultAddress = (ImageView) convertView.findViewById(R.id.btn_default_address);
            holder.editAddress = convertView.findViewById(R.id.btn_edit_address);
            holder.deleteAddress = convertView.findViewById(R.id.btn_delete_address);

            // Remember found views
            convertView.setTag(holder);
        } else {
            // A recycled row carries its holder in the tag, so its child views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }

        // Name
        holder.textName.setText(billingAddress.getName());

        // Address
        String address = billingAddress.toFullAddress();
        holder.textAddress.setText(address);

        // The star is set on every bind because a recycled row may still show the previous item's
        // state.
        if (billingAddress.isDefault()) {
            holder.defaultAddress.setImageDrawable(resources.getDrawable(R.drawable.icn_preferiti_full));
        } else {
            holder.defaultAddress.setImageDrawable(resources.getDrawable(R.drawable.icn_preferiti));
        }

        holder.thumbImage.setImageDrawable(resources.getDrawable(R.drawable.icn_indirizzo_fatturazione));

        // A final copy so the anonymous listener can capture this bind's holder.
        final ViewHolder holder1 = holder;
        // Listeners are replaced on each bind, so a recycled row acts on the item at its current
        // position.
        holder.defaultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("DefaultBillingAddress", "SPKAddressList", "Tap on the star button to make the billing address the default one");
                setDefaultBillingAddress(holder1, billingAddress);
            }
        });


        holder.editAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("OpenBillingAddressDetail", "SPKAddressList", "Tap on a billing address in the list");
                showDetailBillingAddress(billingAddress);
            }
        });

        holder.deleteAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("DeleteBillingAddress", "SPKAddressList", "Tap on the delete button for a billing address");
                deleteBillingAddress(billingAddress);
            }
        });


        return convertView;
    }

    /**
     * Caches a row's child views; edit and delete are held as plain Views because only their click
     * listeners are used.
     */
    static class ViewHolder {
        TextView textName;
        TextView textAddress;
        ImageView thumbImage;
        ImageView defaultAddress;
        View editAddress;
        View deleteAddress;

    }
}
