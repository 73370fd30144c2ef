/*
 * Shows the activity_no_verification_mode layout during registration, inheriting everything else
 * from RegistrationBaseActivity and adding no logic of its own.
 */
package com.dravitro.wallet.gui.activities;

import android.os.Bundle;

import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.RegistrationBaseActivity;

public class NoVerificationModeActivity extends RegistrationBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_verification_mode);
    }
}
