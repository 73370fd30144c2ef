/*
 * Lists the user's shipping and billing addresses in two sections, reloads both lists from the API
 * on every resume, and opens AddressActivity to add or edit one. Intent flags decide which
 * sections show. Tapping a shipping row starts the editor for a result with request code 0, and
 * onActivityResult records each returned address as a pair of new id and old id. Leaving with back
 * puts the shipping map into the result for the caller. The billing adapter is built with this
 * activity, so that it can call back into resetStarsBilling.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.GetBillingAddressList;
import com.dravitro.wallet.api.messages.requests.GetShippingAddressList;
import com.dravitro.wallet.api.messages.responses.ResponseBillingAddressList;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;
import com.dravitro.wallet.api.v02.GetBillingAddressListApiCall;
import com.dravitro.wallet.api.v02.GetShippingAddressListApiCall;
import com.dravitro.wallet.domain.BillingAddressMarketplace;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.adapters.BillingAddressListAdapter;
import com.dravitro.wallet.optui.adapters.ShippingAddressListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressListActivity extends LoggedActivity {


    /**
     * Result key under which both back paths return the HashMap of shipping address ids.
     */
    public static final String EXTRA_SHIPPING_ADDRESS_LIST_UPDATED = "com.dravitro.ppt.extra.shippingaddressulistupdated";
    public static final String EXTRA_ADDRESS = "com.dravitro.ppt.extra.address";

    /**
     * Both flags default to true when the launching intent lacks them, and insertAddress forwards
     * them to the editor unchanged.
     */
    public static final String EXTRA_ENABLE_SHIPPING_ADDRESS = "com.dravitro.ppt.extra.wallet.enable.shippingaddress";
    public static final String EXTRA_ENABLE_BILLING_ADDRESS = "com.dravitro.ppt.extra.wallet.enable.billingaddress";

    private ListView listViewBilling;
    private ListView listViewShipping;
    private Button buttonAdd;
    private View layoutEmptyShipping;
    private View layoutEmptyBilling;
    private ShippingAddressListAdapter shippingAddressListAdapter;
    private BillingAddressListAdapter billingAddressListAdapter;


    /**
     * Maps the new id reported by the editor to the id of the address that was opened. A second
     * edit that returns the same new id overwrites the earlier entry.
     */
    private HashMap<Integer, Integer> updatedShippingAddressId = new HashMap<>();

    private HashMap<Integer, Integer> updatedBillingAddressId = new HashMap<>();
    private boolean enableShippingAddress;
    private boolean enableBillingAddress;

    private View layoutShipping;
    private View layoutBilling;

    /**
     * Replaces the adapter contents with the fetched list, reattaches the adapter and then sizes
     * the list view to show every row.
     */
    private void refreshBillingAdapter(ArrayList<BillingAddressMarketplace> billingAddressesMoocaaS) {
        billingAddressListAdapter.clear();
        billingAddressListAdapter.addAll(billingAddressesMoocaaS);
        billingAddressListAdapter.notifyDataSetChanged();
        listViewBilling.setAdapter(billingAddressListAdapter);
        setListHeight(listViewBilling, billingAddressesMoocaaS.size());
    }

    private void refreshShippingAdapter(ArrayList<ShippingAddressMarketplace> shippingAddressesMoocaaS) {
        shippingAddressListAdapter.clear();
        shippingAddressListAdapter.addAll(shippingAddressesMoocaaS);
        shippingAddressListAdapter.notifyDataSetChanged();
        listViewShipping.setAdapter(shippingAddressListAdapter);
        setListHeight(listViewShipping, shippingAddressesMoocaaS.size());
    }


    /**
     * Gives each row 75dp converted to pixels with integer math. At densityDpi 480, 75 * 480 / 160
     * = 225 px per row, so 3 rows get 675 px; at 420 dpi the division truncates 196.875 to 196. An
     * empty list gets height 0.
     */
    private void setListHeight(ListView listView, int size) {
        int heightListView = 0;
        if (size > 0) {
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            heightListView = 75 * densityDpi / 160 * size;
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = heightListView;
        listView.setLayoutParams(lp);
    }

    /**
     * Public and taking a View, the signature of an XML onClick handler. It opens the editor like
     * the add button does, but sends no analytics event.
     */
    public void addShippingAddress(View view) {
        insertAddress();
    }

    /**
     * Started without asking for a result, so onActivityResult never sees inserts. The list picks
     * up new entries when onResume reloads it after the editor closes.
     */
    void insertAddress() {
        Intent intent = new Intent(AddressListActivity.this, AddressActivity.class);
        intent.putExtra(EXTRA_ENABLE_SHIPPING_ADDRESS, enableShippingAddress);
        intent.putExtra(EXTRA_ENABLE_BILLING_ADDRESS, enableBillingAddress);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one both showDetail methods use. The EXTRA_ADDRESS value picks the
        // kind: 0 for shipping, 1 for billing. Any other value, including the missing default -1,
        // records nothing. Example: shipping address 7 that comes back with new id 42 stores 42 →
        // 7.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data.getIntExtra(EXTRA_ADDRESS, -1) == 0) {
                ShippingAddressMarketplace shippingAddressMoocaaS = (ShippingAddressMarketplace) data.getSerializableExtra("com.dravitro.ppt.extra.shippingaddressupdated");
                Integer id = data.getIntExtra("com.dravitro.ppt.extra.shippingaddressupdatednewid", -1);
                if (updatedShippingAddressId == null) {
                    updatedShippingAddressId = new HashMap<>();
                }
                updatedShippingAddressId.put(id, shippingAddressMoocaaS.getId());
            } else if (data.getIntExtra(EXTRA_ADDRESS, -1) == 1) {
                Integer id = data.getIntExtra("com.dravitro.ppt.extra.shippingaddressupdatednewid", -1);
                BillingAddressMarketplace billingAddressMoocaaS = (BillingAddressMarketplace) data.getSerializableExtra("com.dravitro.ppt.extra.billingaddressupdated");
                if (updatedBillingAddressId == null) {
                    updatedBillingAddressId = new HashMap<>();
                }
                updatedBillingAddressId.put(id, billingAddressMoocaaS.getId());
            }
        }
    }

    @Override
    public void onBackClick(View sender) {
        // Both back paths set the same result before finishing, so the caller gets the id map
        // whether the toolbar back or the system back is used.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SHIPPING_ADDRESS_LIST_UPDATED, updatedShippingAddressId));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SHIPPING_ADDRESS_LIST_UPDATED, updatedShippingAddressId));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        this.listViewShipping = (ListView) findViewById(R.id.list_shipping_address);
        this.listViewBilling = (ListView) findViewById(R.id.list_billing_address);

        this.layoutEmptyShipping = findViewById(R.id.layout_empty_list);
        this.layoutEmptyBilling = findViewById(R.id.layout_empty_list_billing);

        this.layoutShipping = (LinearLayout) findViewById(R.id.layout_shipping_address);
        this.layoutBilling = (LinearLayout) findViewById(R.id.layout_billing_address);

        this.buttonAdd = (Button) findViewById(R.id.button_add);

        this.shippingAddressListAdapter = new ShippingAddressListAdapter(this, new ArrayList<>());
        this.billingAddressListAdapter = new BillingAddressListAdapter(this, new ArrayList<>(), this);

        enableShippingAddress = getIntent().getBooleanExtra(EXTRA_ENABLE_SHIPPING_ADDRESS, true);
        enableBillingAddress = getIntent().getBooleanExtra(EXTRA_ENABLE_BILLING_ADDRESS, true);

        // Only the one-on, one-off combinations hide a section. Both flags true, or both false,
        // show both sections.
        if (enableShippingAddress
                && !enableBillingAddress) {
            layoutShipping.setVisibility(View.VISIBLE);
            layoutBilling.setVisibility(View.GONE);
        } else if (!enableShippingAddress && enableBillingAddress) {
            layoutShipping.setVisibility(View.GONE);
            layoutBilling.setVisibility(View.VISIBLE);
        } else {
            layoutShipping.setVisibility(View.VISIBLE);
            layoutBilling.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        // One progress dialog covers both requests. Each callback, on success or failure, closes
        // it, so it goes away with whichever list answers first.
        showProgressDialog(R.string.loading_address);
        GetShippingAddressList getShippingAddressList = new GetShippingAddressList();
        GetShippingAddressListApiCall getShippingAddressListApiCall = new GetShippingAddressListApiCall(getShippingAddressList);
        Sparkling18Core.coreManager.apiExecutor.execute(getShippingAddressListApiCall, new Callback<ResponseShippingAddressList>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                closeProgressDialog();
                Toast.makeText(AddressListActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(ResponseShippingAddressList responseShippingAddressListMoocaaS) {
                if (shippingAddressListAdapter != null) {
                    ArrayList<ShippingAddressMarketplace> addressesMoocaaS = responseShippingAddressListMoocaaS.getShippingAddresses();
                    // An empty response registers the empty-state layout, which the list view
                    // shows in its place while the adapter holds no items.
                    if (addressesMoocaaS.size() == 0) {
                        listViewShipping.setEmptyView(layoutEmptyShipping);
                    }
                    refreshShippingAdapter(addressesMoocaaS);
                    closeProgressDialog();
                }
            }
        });

        // The listener is set again on each resume. It reads the tapped row from the adapter, so
        // it always sees the latest loaded list.
        listViewShipping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShippingAddressMarketplace shippingAddressItem = shippingAddressListAdapter.getItem(i);
                showDetailShippingAddress(shippingAddressItem);
            }
        });

        GetBillingAddressList getBillingAddressList = new GetBillingAddressList();
        GetBillingAddressListApiCall getBillingAddressListApiCall = new GetBillingAddressListApiCall(getBillingAddressList);
        Sparkling18Core.coreManager.apiExecutor.execute(getBillingAddressListApiCall, new Callback<ResponseBillingAddressList>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                closeProgressDialog();
                Toast.makeText(AddressListActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(ResponseBillingAddressList responseBillingAddressListMoocaaS) {
                if (billingAddressListAdapter != null) {
                    ArrayList<BillingAddressMarketplace> addressesMoocaaS = responseBillingAddressListMoocaaS.getBillingAddresses();
                    if (addressesMoocaaS.size() == 0) {
                        listViewBilling.setEmptyView(layoutEmptyBilling);
                    }
                    refreshBillingAdapter(addressesMoocaaS);
                    closeProgressDialog();
                }
            }
        });

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("AddAddress", "SPKAddressList", "Tap on the button to add a generic address");
                insertAddress();
            }
        });

    }


    /**
     * Clears the default flag on every billing item except the one with the given id, whose flag
     * is left as it is, then redraws the list. For items 3, 5 and 8 and id 5, items 3 and 8 lose
     * the star.
     */
    public void resetStarsBilling(int id) {
        for (int i = 0; i < billingAddressListAdapter.getCount(); ++i) {
            BillingAddressMarketplace item = billingAddressListAdapter.getItem(i);
            if (item.getId() != id) {
                item.setDefault(false);
            }
        }
        billingAddressListAdapter.notifyDataSetChanged();
        listViewBilling.setAdapter(billingAddressListAdapter);
    }

    /**
     * Same pass as resetStarsBilling, run over the shipping adapter and list.
     */
    public void resetStarsShipping(int id) {
        for (int i = 0; i < shippingAddressListAdapter.getCount(); ++i) {
            ShippingAddressMarketplace item = shippingAddressListAdapter.getItem(i);
            if (item.getId() != id) {
                item.setDefault(false);
            }
        }
        shippingAddressListAdapter.notifyDataSetChanged();
        listViewShipping.setAdapter(shippingAddressListAdapter);
    }

    /**
     * Opens the editor with the address as a serializable extra and request code 0, so the
     * editor's result returns to onActivityResult.
     */
    void showDetailBillingAddress(BillingAddressMarketplace address) {
        Intent intent = new Intent(AddressListActivity.this, AddressActivity.class);
        intent.putExtra(AddressActivity.EXTRA_BILLING_ADDRESS, address);
        startActivityForResult(intent, 0);
    }

    void showDetailShippingAddress(ShippingAddressMarketplace address) {
        Intent intent = new Intent(AddressListActivity.this, AddressActivity.class);
        intent.putExtra(AddressActivity.EXTRA_SHIPPING_ADDRESS, address);
        startActivityForResult(intent, 0);
    }


}
