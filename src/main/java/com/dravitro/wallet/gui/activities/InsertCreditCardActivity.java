package com.dravitro.wallet.gui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.fragments.navigation.InsertCreditCardNavigationFragment;
import com.dravitro.wallet.gui.framework.FragmentListener;

/**
 * This activity is related to add a card.
 */
public class InsertCreditCardActivity extends LoggedActivity implements FragmentListener {

    private InsertCreditCardNavigationFragment creditCardFragment;
    private static final String TAG_MAIN_CONTENT = "com.dravitro.ppt.fragment.tag.maincontent";

    /**
     * With an empty back stack the card fragment gets the back event first, and super runs only if
     * it does not consume it. Otherwise standard back handling runs.
     */
    @Override
    public void onBackPressed() {

        // if the currently visible fragment isn't the top (initial) one, then allow standard back processing
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            // else let the visible fragment handle the back event itself if it wants
            if (!creditCardFragment.back()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClose(DataBundle data) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        creditCardFragment = InsertCreditCardNavigationFragment.Companion.newInstance(this);
        creditCardFragment.setListener(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Tagged with TAG_MAIN_CONTENT so the fragment can be found again by tag.
        fragmentTransaction.replace(R.id.layout_content, creditCardFragment, TAG_MAIN_CONTENT);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment reference before the base class tears down.
        this.creditCardFragment = null;
        super.onDestroy();
    }

    @Override
    public void onMessage(int what, DataBundle data) {

    }

    // Menu option hook used to allow passing on previous fragment back event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button follows the same path as back. True is returned for every item, so no item
        // reaches other handlers.
        if (item.getItemId() == android.R.id.home) {
            // if the currently visible fragment isn't the top (initial) one, then allow standard back processing
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                // else let the visible fragment handle the back event itself if it wants
                if (!creditCardFragment.back()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
        return true;
    }

    /**
     * Takes a View so a layout can bind it as an onClick handler.
     */
    public void showSecurityCodeInstruction(View view) {
        showToastForSecurityCodeInstructions();
    }

}
