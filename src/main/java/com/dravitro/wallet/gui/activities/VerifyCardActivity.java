/*
 * Hosts a VerifyCardFragment for card verification, copying all launch extras into the fragment's
 * arguments before placing it in fl_content.
 */
package com.dravitro.wallet.gui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerifyCardFragment;

/**
 * This activity is related to verifying a card.
 */
public class VerifyCardActivity extends LoggedActivity {

    /**
     * Extra key for callers; the activity does not read it itself but forwards it to the fragment
     * with the rest of the extras.
     */
    public static final String EXTRA_INSTRUMENT = "com.dravitro.ppt.gui.activities.instrument";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_card);

        Fragment fragment = new VerifyCardFragment();
        fragment.getArguments().putAll(getIntent().getExtras());

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is registered under the tag "Verify3dsFragment", so any lookup by tag in
        // this activity needs that string.
        transaction.replace(R.id.fl_content, fragment, "Verify3dsFragment");
        transaction.commit();
    }

}
