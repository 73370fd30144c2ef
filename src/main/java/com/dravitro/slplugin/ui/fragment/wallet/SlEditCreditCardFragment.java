/*
 * Credit-card edit screen with its own layout. Updates go through SlAuthorizationFragment, which
 * runs executeUpdate once a code comes back. Menu changes go to the navigation controller as
 * message 1 with "showMenu" and "menuType". The screen hides the menu before authorization and
 * shows menu_edit_credit_card again on create and on every resume. Message 3 saves the form.
 */
package com.dravitro.slplugin.ui.fragment.wallet;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.layouts.SlEditCreditCardLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.fragments.EditCreditCardFragment;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;

public class SlEditCreditCardFragment extends EditCreditCardFragment {

    /**
     * The initial bundle is replaced in onCreate and onResume; the field only keeps the last
     * announced menu state.
     */
    private DataBundle menuBundle = new DataBundle();
    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new SlEditCreditCardLayoutComponent());
    }

    @Override
    protected void messageReceived(int code, DataBundle data) {
        // Code 3 is handled here alone and does not reach super; every other code is passed to the
        // base class.
        if (code == 3) {
            view.save();
            return;
        }
        super.messageReceived(code, data);
    }

    @Override
    protected void openAuthorization(DataBundle data) {
        DataBundle d = new DataBundle();
        d.put("showMenu", false);
        // The menu is hidden with a separate bundle, while the caller's data, which holds the
        // listener, goes to the authorization screen.
        navigationController.sendMessage(1, d);
        navigationController.push(SlAuthorizationFragment.class, data);
    }

    @Override
    public void updateCreditCard() {
        DataBundle dataBundle = new DataBundle();
        // On authorization the update runs with the code. Cancelling does nothing, so the edit
        // form stays as it was.
        dataBundle.put("listener", new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode code) {
                executeUpdate(code);
            }

            @Override
            public void onCancel() {

            }
        });

        openAuthorization(dataBundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuBundle = new DataBundle();
        menuBundle.put("showMenu", true);
        menuBundle.put("menuType", R.menu.menu_edit_credit_card);
        this.navigationController.sendMessage(1, menuBundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        menuBundle = new DataBundle();
        menuBundle.put("showMenu", true);
        // Announcing the menu again on resume brings it back after the authorization screen hid it
        // and was popped.
        menuBundle.put("menuType", R.menu.menu_edit_credit_card);
        this.navigationController.sendMessage(1, menuBundle);
    }
}
