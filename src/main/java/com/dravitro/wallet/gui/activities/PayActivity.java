/*
 * Runs the payment flow in a PaymentNavigationFragment built from the id of the Transaction passed
 * under EXTRA_TRANSACTION, and turns the fragment's messages into the activity result. Messages
 * 1000 and 1001 only set a result and leave the activity open, so the last result set before
 * finishing is what the caller receives. Message 1002 sets RESULT_OK and finishes. Back presses go
 * to the fragment first.
 */
package com.dravitro.wallet.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.navigation.PaymentNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

/**
 * Activity with a few sub-fragments used to process the payment process
 */
public class PayActivity extends LoggedActivity implements FragmentListener {

    /**
     * Intent extra key for the Serializable Transaction; onCreate reads it and calls getId() on
     * it, so callers must supply it.
     */
    public static final String EXTRA_TRANSACTION = "com.dravitro.ppt.extra.transaction";

    private PaymentNavigationFragment fragment;

    @Override
    public void onBackPressed() {

        if (!fragment.back()) {
            finish();
        }
    }

    @Override
    public void onClose(DataBundle data) {

        // Finishes without setting a result, keeping whatever onMessage set earlier
        // (RESULT_CANCELED if none was set).
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);

        allowRoot = false;

        Transaction transaction = (Transaction) getIntent().getSerializableExtra(EXTRA_TRANSACTION);

        fragment = PaymentNavigationFragment.Companion.newInstance(transaction.getId(), this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction1 = manager.beginTransaction();
        transaction1.replace(R.id.fl_content, fragment, "DefaultPayFragment");
        transaction1.commit();

    }

    @Override
    public void onMessage(int what, DataBundle data) {

        // When present, the transaction is attached to the result for every message code; codes
        // other than 1000 to 1002 build the intent but set no result.
        Transaction transaction = (Transaction) data.get("transaction", null);

        Intent result = new Intent();

        if (transaction != null) {
            result.putExtra("transaction", transaction);
        }

        switch (what) {
            case 1000:

                setResult(RESULT_OK, result);
                break;

            case 1001:

                TransactionError error = (TransactionError) data.get("transactionError", null);

                if (error != null) {
                    result.putExtra("transactionError", error);
                }

                setResult(RESULT_CANCELED, result);
                break;

            case 1002:

                setResult(RESULT_OK, result);
                finish();
                break;
        }

    }
}
