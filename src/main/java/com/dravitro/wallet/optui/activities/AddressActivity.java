/*
 * Opens the address editor. It reads an optional shipping or billing address and a type filter
 * from the launching intent, titles the action bar for shipping edits, and hands all of these to
 * an AddressFragment placed in the content frame. The fragment also receives this activity, and it
 * is built only after the extras have been read.
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dravitro.wallet.domain.BillingAddressMarketplace;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.domain.base.BaseAddress;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.fragments.AddressFragment;

public class AddressActivity extends LoggedActivity {

	public static final String EXTRA_SHIPPING_ADDRESS = "spk18-shipping-address";
	public static final String EXTRA_BILLING_ADDRESS = "spk18-billing-address";
	public static final String EXTRA_TYPE_FILTER = "spk18-type-filter";

	private BaseAddress address;
	private AddressFragment.TypeFilter type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_opt);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The shipping extra is checked first, so if both extras are present the billing one
			// is ignored. With neither, address stays null and the fragment gets a null address.
			if (extras.getSerializable(EXTRA_SHIPPING_ADDRESS) != null) {
				this.address = (ShippingAddressMarketplace) extras.getSerializable(EXTRA_SHIPPING_ADDRESS);
			} else if (extras.getSerializable(EXTRA_BILLING_ADDRESS) != null) {
				this.address = (BillingAddressMarketplace) extras.getSerializable(EXTRA_BILLING_ADDRESS);
			}

			type = (AddressFragment.TypeFilter) extras.getSerializable(EXTRA_TYPE_FILTER);

		}

		// The action bar is touched only when a shipping address was passed in, and only if the
		// activity has one.
		if (address instanceof ShippingAddressMarketplace) {
			if (getSupportActionBar() != null)
				getSupportActionBar().setTitle(R.string.btn_edit_shipping_address);
		}

		// A missing filter extra, or a missing extras bundle, falls back to BOTH, so the fragment
		// never receives a null filter.
		if (type == null) {
			type = AddressFragment.TypeFilter.BOTH;
		}

		AddressFragment fragment = AddressFragment.newInstance(this.address, type, this);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.content_frame, fragment, "AddressFragment");
		fragmentTransaction.commit();
	}
}
