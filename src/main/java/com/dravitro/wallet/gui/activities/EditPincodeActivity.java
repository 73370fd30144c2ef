/*
 * Hosts the PIN-change flow in an EditPinCodeNavigationFragment and turns its messages into an
 * activity result. onCreate requires a non-empty "passwordToken" extra, which it passes to the
 * fragment; without it the activity finishes at once with GENERIC_ERROR. Message 1009 finishes
 * with RESULT_OK. Message 1010 and onClose finish with RESULT_CANCELED, adding "ErrorCode" and
 * "ErrorMessage" extras when the data bundle holds an error code.
 */
package com.dravitro.wallet.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.navigation.EditPinCodeNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

/**
 * Lets the user change their PIN code.
 */
public class EditPincodeActivity extends LoggedActivity implements FragmentListener {

    private EditPinCodeNavigationFragment fragment;

    /**
     * Every error exit goes through here, so a RESULT_CANCELED error result always carries the
     * same two extra keys.
     */
    private void finishWithError(ErrorCode code, String message) {

        Intent result = new Intent();
        result.putExtra("ErrorCode", code);
        result.putExtra("ErrorMessage", message);

        setResult(RESULT_CANCELED, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; the activity finishes only when back() returns false.
        if (!fragment.back()) {
            finish();
        }
    }

    @Override
    public void onClose(DataBundle data) {

        if (data.containsKey("ErrorCode")) {

            // The message defaults to an empty string here, while onMessage defaults it to null.
            finishWithError((ErrorCode) data.get("ErrorCode"), data.getString("ErrorMessage", ""));

        } else {

            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_pincode);

        Intent intent = getIntent();

        if (intent != null) {

            String passwordToken = intent.getStringExtra("passwordToken");

            // TextUtils.isEmpty treats a missing (null) token and an empty one the same way.
            if (!TextUtils.isEmpty(passwordToken)) {
                fragment = EditPinCodeNavigationFragment.Companion.newInstance(this, passwordToken);

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fl_content, fragment, "EditPinCodeFragment");
                transaction.commit();

            } else {
                finishWithError(ErrorCode.GENERIC_ERROR, getString(R.string.generic_error));
            }

        } else {
            finishWithError(ErrorCode.GENERIC_ERROR, getString(R.string.generic_error));
        }

    }

    @Override
    public void onMessage(int what, DataBundle data) {
        switch (what) {
            case 1009:

                setResult(RESULT_OK);
                finish();

                break;

            case 1010:

                if (data.containsKey("ErrorCode")) {

                    finishWithError((ErrorCode) data.get("ErrorCode", null), data.getString("ErrorMessage", null));
                } else {

                    setResult(RESULT_CANCELED);
                    finish();
                }

                break;
        }
    }
}
