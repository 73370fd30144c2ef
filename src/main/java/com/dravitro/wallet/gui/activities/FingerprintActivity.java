/*
 * Shows the activity_fingerprint layout to a logged-in user; apart from setting the layout, this
 * class adds no logic of its own.
 */
package com.dravitro.wallet.gui.activities;

import android.os.Bundle;

import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;

/**
 * Shows the fingerprint screen.
 */
public class FingerprintActivity extends LoggedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fingerprint);
    }

}
