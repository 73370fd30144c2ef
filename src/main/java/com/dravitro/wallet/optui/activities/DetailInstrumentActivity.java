/*
 * Shows an instrument's details. All of its launch extras are passed as arguments to a
 * CreditCardDetailFragment, which replaces the content frame.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.fragments.CreditCardDetailFragment;

public class DetailInstrumentActivity extends LoggedActivity {


    public static final String EXTRA_INSTRUMENT = "com.dravitro.ppt.gui.activities.instrument";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_instrument);

        Intent intent = getIntent();
        Bundle intentBundleExtras = intent.getExtras();

        // The extras are copied into a new Bundle, so the fragment's arguments are a separate
        // bundle from the intent's. Adding or removing a mapping in one does not change the other.
        Bundle bundle = new Bundle();
        bundle.putAll(intentBundleExtras);

        Fragment fragmentDetailInstument = CreditCardDetailFragment.newInstance(this);
        fragmentDetailInstument.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with its class name, so it can be found again by that tag.
        fragmentTransaction.replace(R.id.content_frame, fragmentDetailInstument, CreditCardDetailFragment.class.getName());
        fragmentTransaction.commit();
    }

}
