/*
 * Lets the user pick a payment card and returns it to the caller. When the launching intent
 * carries a transaction, the card list comes from a transaction-specific request; otherwise all of
 * the user's cards are requested. Each successful response replaces the list adapter and
 * preselects the card passed in EXTRA_CARD_SELECTED, or else the first card. Tapping a card
 * finishes with RESULT_OK and returns the card plus the transaction. Back finishes with
 * RESULT_CANCELED, or with RESULT_NO_CARDS when the list is empty.
 */
package com.dravitro.wallet.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.GetCardListForTransaction;
import com.dravitro.wallet.api.messages.requests.GetCardListNew;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.v02.GetCardListForTransactionApiCall;
import com.dravitro.wallet.api.v02.GetCardListNewApiCall;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.adapters.CardTransactionListAdapter;
import com.dravitro.wallet.gui.enums.MasterpassBrandStyle;
import com.dravitro.wallet.interfaces.Callback;

import java.util.ArrayList;

public class CardPickerActivity extends LoggedActivity {

    /**
     * Key for the card that is read from the launching intent to preselect it, and also written to
     * the result intent.
     */
    public static final String EXTRA_CARD_SELECTED = "com.dravitro.ppt.extra.cardselected";

    /**
     * Custom result code returned on back when the adapter holds no cards.
     */
    public static final int RESULT_NO_CARDS = 42;

    private ListView listCards;
    private Button manageCards;

    /**
     * Replaced with a new adapter on every successful fetch; the empty one created in onCreate
     * stays in place until then.
     */
    private CardTransactionListAdapter adapterInstruments;

    /**
     * Null when the intent carried no transaction extra, which switches updateCreditCardList to
     * the request for all cards.
     */
    private Transaction transaction;

    /**
     * Reads whichever adapter is current, so a back press before the first response arrives sees
     * the empty placeholder and reports RESULT_NO_CARDS.
     */
    private void setExitResult() {
        if (adapterInstruments.getCount() > 0)
            setResult(RESULT_CANCELED);
        else
            setResult(RESULT_NO_CARDS);
    }

    /**
     * Both branches handle the response the same way; only the request differs. The method runs
     * from onCreate and again from onResume, so a fresh launch issues two requests, and whichever
     * succeeds last sets the adapter.
     */
    private void updateCreditCardList() {
        if (transaction != null) {

            GetCardListForTransaction getCardListForTransaction = new GetCardListForTransaction(transaction.getId());

            GetCardListForTransactionApiCall call = new GetCardListForTransactionApiCall(getCardListForTransaction);
            Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ResponseCardList>() {
                @Override
                public void success(ResponseCardList result) {

                    ArrayList<CreditCard> instruments = result.getCreditCards();

                    adapterInstruments = new CardTransactionListAdapter(CardPickerActivity.this, instruments);

                    if (instruments != null && instruments.size() > 0) {
                        // The preselected card is matched by id. If no id matches, this loop sets
                        // no position.
                        if (getIntent().getSerializableExtra(EXTRA_CARD_SELECTED) != null) {
                            for (int i = 0; i < instruments.size(); ++i) {
                                if (instruments.get(i).getId() == ((CreditCard) getIntent().getSerializableExtra(EXTRA_CARD_SELECTED)).getId()) {
                                    adapterInstruments.setSelectedPosition(i);
                                    break;
                                }
                            }
                        } else adapterInstruments.setSelectedPosition(0);
                    }

                    // Sets the adapter even when the list is empty, so the empty view registered
                    // in onCreate is shown.
                    listCards.setAdapter(adapterInstruments);
                }

                @Override
                public void failure(ErrorCode errorCode, String message) {
                    // Generic errors are silent. Any other error shows the server's message as a
                    // short toast and leaves the current list as it was.
                    if (errorCode != ErrorCode.GENERIC_ERROR) {
                        Toast.makeText(CardPickerActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            GetCardListNew getCardList = new GetCardListNew();

            GetCardListNewApiCall call = new GetCardListNewApiCall(getCardList);
            Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ResponseCardList>() {
                @Override
                public void success(ResponseCardList result) {

                    ArrayList<CreditCard> instruments = result.getCreditCards();

                    adapterInstruments = new CardTransactionListAdapter(CardPickerActivity.this, instruments);

                    if (instruments != null && instruments.size() > 0) {
                        if (getIntent().getSerializableExtra(EXTRA_CARD_SELECTED) != null) {
                            for (int i = 0; i < instruments.size(); ++i) {
                                if (instruments.get(i).getId() == ((CreditCard) getIntent().getSerializableExtra(EXTRA_CARD_SELECTED)).getId()) {
                                    adapterInstruments.setSelectedPosition(i);
                                    break;
                                }
                            }
                        } else adapterInstruments.setSelectedPosition(0);
                    }

                    listCards.setAdapter(adapterInstruments);
                }

                @Override
                public void failure(ErrorCode errorCode, String message) {
                    if (errorCode != ErrorCode.GENERIC_ERROR) {
                        Toast.makeText(CardPickerActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Must run before super, which finishes the activity, so that the caller receives this
        // result code.
        setExitResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_picker);

        View masterpassFooter = findViewById(R.id.masterpass_footer);
        // Branding defaults to on when the customization bundle has no value for this key.
        boolean isMasterpassBranded = (Boolean) DataBundle.get(customizationBundle, "generic_masterpass_branded", true);
        ImageView imageViewLogoMasterpass = (ImageView) findViewById(R.id.masterpass_image);
        if (isMasterpassBranded) {
            MasterpassBrandStyle masterpassBrandStyle = (MasterpassBrandStyle) customizationBundle.get("generic_masterpass_brand_style", MasterpassBrandStyle.LightContent);
            masterpassFooter.setVisibility(View.VISIBLE);
            // The logo and footer color are applied only when the layout contains the logo view;
            // the footer itself is made visible either way.
            if (imageViewLogoMasterpass != null) {
                imageViewLogoMasterpass.setImageResource(masterpassBrandStyle.resId);
                masterpassFooter.setBackgroundColor(masterpassBrandStyle.backgroundColor);
            }
        }

        TextView textTransactionsEmpty = (TextView) findViewById(R.id.text_no_instruments);
        listCards = (ListView) findViewById(R.id.list_cards);
        manageCards = (Button) findViewById(R.id.button_manage_cards);
        manageCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Read before the first fetch, because updateCreditCardList chooses its request by whether
        // this value is null.
        transaction = (Transaction) getIntent().getSerializableExtra("com.dravitro.ppt.extra.transaction");

        listCards.setEmptyView(textTransactionsEmpty);

        listCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CreditCard item = adapterInstruments.getItem(position);

                // Prefer the locally stored card when available
                Instrument selectedInstrument = Sparkling18Core.coreManager.dbAdapter.getCreditCard(item.getId());

                // Uses the card from the server response when the local lookup finds no card with
                // that id.
                if (selectedInstrument == null)
                    selectedInstrument = item;

                Intent returnIntent = new Intent();
                // Returns the transaction unchanged, possibly null, so the caller can pair it with
                // the chosen card.
                returnIntent.putExtra("com.dravitro.ppt.extra.transaction", transaction);
                returnIntent.putExtra(EXTRA_CARD_SELECTED, selectedInstrument);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        // Placeholder that gives setExitResult an adapter to count before the first response
        // replaces it.
        adapterInstruments = new CardTransactionListAdapter(this, new ArrayList<CreditCard>());
        updateCreditCardList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen, so cards changed elsewhere appear. This call
        // also runs right after onCreate.
        updateCreditCardList();
        sendAnalytics("ChooseWallet");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
