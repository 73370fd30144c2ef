/*
 * Hosts a Verify3dsFragment for the 3DS verification page and hands it every extra the activity
 * was started with.
 */
package com.dravitro.wallet.gui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.impl.payment.Verify3dsFragment;

/**
 * Show the 3DS page
 */
public class Verify3dsActivity extends LoggedActivity {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_3ds);

        Fragment fragment = new Verify3dsFragment();
        // putAll copies the launch extras into the fragment's own arguments bundle, so the
        // fragment reads them under the same keys; this happens before the transaction is
        // committed.
        fragment.getArguments().putAll(getIntent().getExtras());

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment, "Verify3dsFragment");
        transaction.commit();
    }

}
