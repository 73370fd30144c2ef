/*
 * Hosts an ActivationNavigationFragment built from the user and password passed in the intent,
 * placing it in the fl_frame container. Back presses go to the fragment first, and the activity
 * finishes with RESULT_OK when the fragment reports that it closed.
 */
package com.dravitro.wallet.gui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.RegistrationBaseActivity;
import com.dravitro.wallet.gui.fragments.impl.activation.ActivationNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

/**
 * Activates this device for the user and password in the intent: the verification code, the PIN
 * and the fingerprint, through the activation navigation.
 */
public class DeviceVerificationActivity extends RegistrationBaseActivity implements FragmentListener {

    /**
     * Set in onCreate; onBackPressed relies on it being non-null.
     */
    private ActivationNavigationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        // EXTRA_USER must hold a UserJson, because any other Serializable fails this cast with a
        // ClassCastException.
        UserJson user = (UserJson) getIntent().getSerializableExtra(EXTRA_USER);
        String password = getIntent().getStringExtra(EXTRA_PASSWORD);
        // The activity passes itself as the FragmentListener, so the fragment's onClose and
        // onMessage callbacks land here.
        fragment = ActivationNavigationFragment.Companion.newInstance(user, password, this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // When back() returns false, the fragment has handled nothing, so the activity finishes
        // instead.
        if (!fragment.back()) {
            finish();
        }
    }

    @Override
    public void onClose(DataBundle data) {
        // The result is set before finish so the caller sees RESULT_OK; the data bundle is not
        // used.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onMessage(int what, DataBundle data) {
    }
}
