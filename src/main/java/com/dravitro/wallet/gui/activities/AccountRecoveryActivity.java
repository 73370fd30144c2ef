/*
 * Hosts the account recovery navigation fragment in fl_frame, passing it the email from the
 * launching intent, and lets that fragment drive the flow. Back presses go to the fragment first,
 * and the activity closes only when the fragment has no step left to undo. The fragment's onClose
 * callback also finishes the activity.
 */
package com.dravitro.wallet.gui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.navigation.AccountRecoveryNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

public class AccountRecoveryActivity extends AppCompatActivity implements FragmentListener {

    private AccountRecoveryNavigationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_account_recovery);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragment = AccountRecoveryNavigationFragment.Companion.newInstance(getIntent().getStringExtra("email"), this);
        fragmentTransaction.replace(R.id.fl_frame, fragment);

        fragmentTransaction.addToBackStack("settings");
        fragmentTransaction.commit();
    }

    @Override
    public void onMessage(int what, DataBundle data) {

    }

    /**
     * Does not call super, so the "settings" back stack entry is never popped here. A false result
     * from fragment.back() means there is nothing left to go back to.
     */
    @Override
    public void onBackPressed() {
        if (!fragment.back()) {
            this.finish();
        }
    }

    @Override
    public void onClose(DataBundle data) {
        this.finish();
    }
}
