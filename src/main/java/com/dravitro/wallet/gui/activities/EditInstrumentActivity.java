/*
 * Puts the card given under EXTRA_INSTRUMENT into an editing fragment inside the layout's frame,
 * and finishes the screen when that fragment reports that it has closed.
 */
package com.dravitro.wallet.gui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.EditCreditCardFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

/**
 * Shows one card of the wallet for editing, as the wallet list opens it.
 */
public class EditInstrumentActivity extends LoggedActivity implements FragmentListener {

    /**
     * The card is sent as a Serializable extra under this key and cast back to CreditCard in
     * onCreate, so callers must put a CreditCard here.
     */
    public static final String EXTRA_INSTRUMENT = "com.dravitro.ppt.gui.activities.instrument";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        CreditCard creditCard = (CreditCard) getIntent().getSerializableExtra(EXTRA_INSTRUMENT);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in fl_frame; this activity is the fragment's
        // listener, so the fragment's onClose ends the screen.
        fragmentTransaction.replace(R.id.fl_frame, EditCreditCardFragment.newInstance(creditCard, this));
        fragmentTransaction.commit();
    }

    @Override
    public void onClose(DataBundle data) {
        finish();
    }

    /**
     * Messages from the fragment are ignored here.
     */
    @Override
    public void onMessage(int what, DataBundle data) {
    }
}
