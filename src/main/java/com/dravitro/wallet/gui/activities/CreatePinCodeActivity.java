/*
 * Hosts the PIN creation navigation fragment, reusing the authorization layout for its fl_frame
 * container, and returns the created Pin to the caller as an activity result. Back presses reach
 * the fragment first, and the fragment ends the flow through onClose.
 */
package com.dravitro.wallet.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.navigation.CreatePinCodeNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

public class CreatePinCodeActivity extends AppCompatActivity implements FragmentListener {

    private CreatePinCodeNavigationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = CreatePinCodeNavigationFragment.Companion.newInstance(this);
        fragmentTransaction.replace(R.id.fl_frame, fragment);
        fragmentTransaction.addToBackStack("createPinCode");
        fragmentTransaction.commit();
    }

    @Override
    public void onMessage(int what, DataBundle data) {

    }

    /**
     * Back goes to the fragment first. When it returns false, the activity finishes with the
     * default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (!fragment.back()) {
            this.finish();
        }
    }

    /**
     * A Pin in the bundle yields RESULT_OK with the Pin as an extra under the fragment's PIN key;
     * without that key the result is RESULT_CANCELED. Either way the activity finishes, so this is
     * the only exit that sets a result explicitly.
     */
    @Override
    public void onClose(DataBundle data) {
        if (data.containsKey(CreatePinCodeNavigationFragment.Companion.getPIN())) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(CreatePinCodeNavigationFragment.Companion.getPIN(), (Pin) data.get(CreatePinCodeNavigationFragment.Companion.getPIN(), null));
            setResult(RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        this.finish();
    }
}
