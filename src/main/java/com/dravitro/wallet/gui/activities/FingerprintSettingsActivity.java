/*
 * Hosts a SettingsNavigationFragment in the activity_authorization layout for the fingerprint
 * settings screen. Back presses go to the fragment first and finish the activity only when the
 * fragment does not consume them. onClose finishes, and messages from the fragment are ignored.
 */
package com.dravitro.wallet.gui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.navigation.SettingsNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

/**
 * Hosts the fingerprint settings screen.
 */
public class FingerprintSettingsActivity extends LoggedActivity implements FragmentListener {

    private SettingsNavigationFragment fragment;

    @Override
    public void onBackPressed() {
        if (!fragment.back()) {
            finish();
        }
    }

    @Override
    public void onClose(DataBundle data) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authorization);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        fragment = SettingsNavigationFragment.Companion.newInstance(this);

        fragmentTransaction.replace(R.id.fl_frame, fragment);
        // The transaction is added to the back stack under the name "createPinCode", so the
        // fragment manager keeps a back-stack entry for this fragment.
        fragmentTransaction.addToBackStack("createPinCode");
        fragmentTransaction.commit();
    }

    @Override
    public void onMessage(int what, DataBundle data) {

    }
}
