package com.dravitro.wallet.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.RegistrationBaseActivity;

/**
 * Tells the user that this device must be verified, then opens the verification with the same user
 * and password.
 */
public class DeviceVerificationModeActivity extends RegistrationBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_verification_mode);
        findViewById(R.id.b_verify_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DeviceVerificationModeActivity.this, DeviceVerificationActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
    }
}
