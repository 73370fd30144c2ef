/*
 * Hosts a SecurityQuestionNavigationFragment in the fl_content container under the tag
 * "SecurityQuestionFragment", so the user can edit their security question. Back presses go to the
 * fragment first and finish the activity only when back() returns false. onClose finishes without
 * setting a result, and messages from the fragment are ignored.
 */
package com.dravitro.wallet.gui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.navigation.SecurityQuestionNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

/**
 * Edit security question activity for the user.
 *
 */
public class SecurityQuestionActivity extends LoggedActivity implements FragmentListener {

    private SecurityQuestionNavigationFragment fragment;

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

        setContentView(R.layout.activity_security_question);

        // newInstance receives this activity, which implements FragmentListener with the onClose
        // and onMessage handlers below.
        fragment = SecurityQuestionNavigationFragment.Companion.newInstance(this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment, "SecurityQuestionFragment");
        transaction.commit();
    }

    @Override
    public void onMessage(int what, DataBundle data) {
    }
}
