/*
 * Hosts the consent screen and closes itself as soon as a user-details result arrives. It passes
 * itself to ConsentFragment.newInstance as the Callback, so a result through that callback,
 * success or failure, ends in finish().
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.fragments.ConsentFragment;

public class ConsentActivity extends LoggedActivity implements Callback<ResponseUserDetails> {

    @Override
    public void failure(ErrorCode errorCode, String message) {
        // On failure the error message is not shown; the activity simply closes.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, ConsentFragment.newInstance(this));
        fragmentTransaction.commit();
    }

    @Override
    public void success(ResponseUserDetails responseUserDetailsMoocaaS) {
        finish();
    }
}
