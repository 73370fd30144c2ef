/*
 * Shows the user's shipping addresses fetched from the server and returns the one tapped, with
 * RESULT_OK. When the launching intent carries a transaction, the list is requested for that
 * transaction's id; otherwise the general list is requested. The list is fetched again on every
 * onResume, including the first one right after onCreate. Each successful reply replaces the
 * adapter and picks the row to mark from the preselected address in the intent and any id map
 * returned by AddressListActivity. Back, the toolbar back button and the home item return
 * RESULT_CANCELED with whatever address the field holds at that moment, which may be null.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.GetShippingAddressList;
import com.dravitro.wallet.api.messages.requests.GetShippingAddressListForTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.adapters.ShippingTransactionListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Returns the chosen ShippingAddressMarketplace under
 * "com.dravitro.ppt.extra.shippingaddressselected".
 */
public class ShippingAddressPickerActivity extends LoggedActivity {

	/**
	 * Address handed back in every result. It is set by a row tap, and by the list matching when
	 * that matching picks a row through the id map or through the first-row default.
	 */
	private ShippingAddressMarketplace selectedShippingAddressMarketplace;
	private Button manageShippingAddress;
	private Transaction transaction;
	private ListView listAddress;
	private ShippingTransactionListAdapter adapterInstruments;
	/**
	 * Map returned by AddressListActivity and read by the matching loop: an entry whose key is a
	 * listed address's id and whose value equals the preselected id marks that address. Stays null
	 * until a RESULT_OK comes back.
	 */
	private HashMap<Integer, Integer> addressListUpdated;
    public CreditCard selectedCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address_picker);

        TextView empty = (TextView) findViewById(R.id.text_no_shipping_address);
		listAddress = (ListView) findViewById(R.id.list_shipping_address);

		manageShippingAddress = (Button) findViewById(R.id.button_manage_shipping_address);
		// Opens the address manager with request code 0, the code onActivityResult checks.
		manageShippingAddress
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(ShippingAddressPickerActivity.this,
								AddressListActivity.class);
						startActivityForResult(it, 0);
					}
				});

		transaction = (Transaction) getIntent()
                .getSerializableExtra("com.dravitro.ppt.extra.transaction");

        selectedCard = (CreditCard) getIntent()
                .getSerializableExtra("com.dravitro.ppt.extra.cardselected");

        // The empty text shows while the list has no adapter or an empty one, which includes the
        // time before the first reply arrives.
        listAddress.setEmptyView(empty);
        listAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from adapterInstruments, which only exists after a successful fetch, as do
				// the rows that can be tapped.
				selectedShippingAddressMarketplace = adapterInstruments
						.getItem(position);
				setResult(
						RESULT_OK,
						new Intent().putExtra(
								"com.dravitro.ppt.extra.shippingaddressselected",
								selectedShippingAddressMarketplace));
                finish();
            }
        });

		updateShippingAddressList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When returning from AddressListActivity this runs after onActivityResult, so the refetch
		// sees the new addressListUpdated map; on first start it repeats the request made in
		// onCreate.
		updateShippingAddressList();
	}

    @Override
    public void onBackClick(View view) {
        // The cancel result still carries the current address, so the caller gets it even without
        // a confirmed tap; it is null if nothing was selected.
        setResult(RESULT_CANCELED, new Intent().putExtra(
                "com.dravitro.ppt.extra.shippingaddressselected",
                selectedShippingAddressMarketplace));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra(
                "com.dravitro.ppt.extra.shippingaddressselected",
                selectedShippingAddressMarketplace));
        finish();
    }

    /**
     * Requests the address list and rebuilds the adapter from each successful reply. Only the
     * transaction branch falls back to the first row when the intent has no preselected address;
     * the other branch leaves no row marked in that case.
     */
    private void updateShippingAddressList() {
		if (transaction != null) {
			new GetShippingAddressListForTransaction(transaction.getId())
					.execute(ShippingAddressPickerActivity.this,
							new Callback<ResponseShippingAddressList>() {

								@Override
								public void success(
										ResponseShippingAddressList response) {

									List<ShippingAddressMarketplace> shippingAddresses = response
											.getShippingAddresses();
									adapterInstruments = new ShippingTransactionListAdapter(
                                            ShippingAddressPickerActivity.this, shippingAddresses);
									// A null or empty list skips the marking, but the adapter is
									// still installed below.
									if (shippingAddresses != null
											&& shippingAddresses.size() > 0) {
										if (getIntent()
												.getSerializableExtra(
														"com.dravitro.ppt.extra.shippingaddressselected") != null) {
											// Example: preselected id 7, map {12→7}, listed ids 5
											// and 12. Id 5 neither equals 7 nor has a map entry;
											// id 12 differs from 7 but maps to 7, so row 1 is
											// marked and stored in the field. A direct id match
											// marks its row but leaves the field unchanged.
											for (int i = 0; i < shippingAddresses
													.size(); i++) {
												if (shippingAddresses
														.get(i)
														.getId()
														.equals(((ShippingAddressMarketplace) getIntent()
																.getSerializableExtra("com.dravitro.ppt.extra.shippingaddressselected"))
																.getId())) {
													adapterInstruments.setSelectedPosition(i);
													break;
												} else if (addressListUpdated != null
														&& addressListUpdated
																.get(shippingAddresses
																		.get(i)
																		.getId()) != null
														&& addressListUpdated
																.get(shippingAddresses
																		.get(i)
																		.getId())
																.equals(((ShippingAddressMarketplace) getIntent()
																		.getSerializableExtra("com.dravitro.ppt.extra.shippingaddressselected"))
																		.getId())) {
													adapterInstruments
															.setSelectedPosition(i);
													selectedShippingAddressMarketplace = adapterInstruments
															.getItem(i);
													break;
												}
											}
										} else {
											// With no preselected address the first row is marked,
											// and it becomes the address a back press returns.
											adapterInstruments
													.setSelectedPosition(0);
											selectedShippingAddressMarketplace = adapterInstruments
													.getItem(0);
										}
									}
									// The adapter is replaced on each successful reply, so the
									// marking above applies to the new list only.
									listAddress.setAdapter(adapterInstruments);
								}

								@Override
								public void failure(ErrorCode errorCode,
										String message) {
									// On failure the server message is shown as a toast, and the
									// previous adapter, if any, stays in place.
									Toast.makeText(ShippingAddressPickerActivity.this, message, Toast.LENGTH_LONG).show();
								}
							});
		} else {
			new GetShippingAddressList()
					.execute(ShippingAddressPickerActivity.this,
							new Callback<ResponseShippingAddressList>() {

								@Override
								public void success(
										ResponseShippingAddressList response) {

									List<ShippingAddressMarketplace> shippingAddresses = response
											.getShippingAddresses();
									adapterInstruments = new ShippingTransactionListAdapter(ShippingAddressPickerActivity.this,
											shippingAddresses);
									if (shippingAddresses != null
											&& shippingAddresses.size() > 0) {
										if (getIntent()
												.getSerializableExtra(
														"com.dravitro.ppt.extra.shippingaddressselected") != null) {
											// Same matching as in the transaction branch, but when
											// there is no preselected address nothing is marked
											// here.
											for (int i = 0; i < shippingAddresses
													.size(); i++) {
												if (shippingAddresses
														.get(i)
														.getId()
														.equals(((ShippingAddressMarketplace) getIntent()
																.getSerializableExtra("com.dravitro.ppt.extra.shippingaddressselected"))
																.getId())) {
													adapterInstruments
															.setSelectedPosition(i);
													break;
												} else if (addressListUpdated != null
														&& addressListUpdated
																.get(shippingAddresses
																		.get(i)
																		.getId()) != null
														&& addressListUpdated
																.get(shippingAddresses
																		.get(i)
																		.getId())
																.equals(((ShippingAddressMarketplace) getIntent()
																		.getSerializableExtra("com.dravitro.ppt.extra.shippingaddressselected"))
																		.getId())) {
													adapterInstruments
															.setSelectedPosition(i);
													selectedShippingAddressMarketplace = adapterInstruments
															.getItem(i);
													break;
												}
											}
										}
									}
									listAddress.setAdapter(adapterInstruments);
								}

								@Override
								public void failure(ErrorCode errorCode,
										String message) {
									Toast.makeText(ShippingAddressPickerActivity.this, message, Toast.LENGTH_LONG).show();
								}
							});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, from the manage button, is handled; a result other than RESULT_OK
		// keeps the previous map.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				addressListUpdated = (HashMap<Integer, Integer>) data
						.getSerializableExtra("com.dravitro.ppt.extra.shippingaddressulistupdated");
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item cancels the same way as the back paths.
		case android.R.id.home:
			setResult(
					RESULT_CANCELED,
					new Intent().putExtra(
							"com.dravitro.ppt.extra.shippingaddressselected",
							selectedShippingAddressMarketplace));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
