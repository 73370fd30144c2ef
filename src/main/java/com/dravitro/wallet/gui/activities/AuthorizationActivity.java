/*
 * Hosts the authorization navigation fragment and turns its outcome into an activity result for
 * the caller. The fragment reports completion through onClose, and back presses reach the fragment
 * before the activity closes.
 */
package com.dravitro.wallet.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.navigation.AuthorizationNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

public class AuthorizationActivity extends AppCompatActivity implements FragmentListener {

    private AuthorizationNavigationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = AuthorizationNavigationFragment.Companion.newInstance(this);
        fragmentTransaction.replace(R.id.fl_frame, fragment);
        fragmentTransaction.addToBackStack("authorization");
        fragmentTransaction.commit();
    }

    @Override
    public void onMessage(int what, DataBundle data) {

    }

    /**
     * When the fragment cannot go back, the activity finishes without setting a result, so the
     * caller sees the Activity default, RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (!fragment.back()) {
            this.finish();
        }
    }

    /**
     * An authorization code in the bundle becomes RESULT_OK, with the code as an extra under the
     * same key the fragment used, so the caller reads it back with that key. A bundle without the
     * key yields RESULT_CANCELED.
     */
    @Override
    public void onClose(DataBundle data) {
        if (data.containsKey(AuthorizationNavigationFragment.Companion.getAUTHORIZATION_CODE())) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(AuthorizationNavigationFragment.Companion.getAUTHORIZATION_CODE(), (AuthorizationCode) data.get(AuthorizationNavigationFragment.Companion.getAUTHORIZATION_CODE(), null));
            setResult(RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        this.finish();
    }
}
