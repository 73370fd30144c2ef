/*
 * Shows the vertical wallet list as a card picker inside a payment flow. setData forces the
 * "hideItemActions" flag on before passing the bundle to the parent, and the layout is a plain
 * VerticalWalletLayoutComponent. The two navigation hooks inherited from VerticalWalletFragment
 * are redirected: authorization pushes AuthorizationFragment, while choosing a card goes back with
 * result code 1005 instead of opening another picker.
 */
package com.dravitro.wallet.gui.fragments.impl.payment;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerticalWalletFragment;
import com.dravitro.wallet.gui.layouts.VerticalWalletLayoutComponent;

public class SelectCreditCardFragment extends VerticalWalletFragment {

    // ********************************************************************************************
    // Initialization
    // ********************************************************************************************

    public SelectCreditCardFragment() {

        // Super.
        super();

        // Name.
        setName("Seleziona una carta");
    }

    // ********************************************************************************************
    // Base Initialization
    // ********************************************************************************************

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new VerticalWalletLayoutComponent());
    }

    // ********************************************************************************************
    // Data Management
    // ********************************************************************************************

    @Override
    protected void messageReceived(int message, DataBundle data) {
    }

    @Override
    public void setData(DataBundle data) {
        // The flag is written into the caller's own bundle, replacing any value already under that
        // key, before super.setData receives it.
        data.put("hideItemActions", true);
        super.setData(data);
    }

    // ********************************************************************************************
    // Model Impl methods
    // ********************************************************************************************

    @Override
    protected void refreshStarted() {
    }

    // ********************************************************************************************
    // Navigation
    // ********************************************************************************************

    @Override
    protected void openAuthorization(DataBundle data) {
        // The bundle is forwarded unchanged, so AuthorizationFragment sees the same data this
        // screen was given.
        navigationController.push(AuthorizationFragment.class, data);
    }

    @Override
    protected void openSelectCreditCard(DataBundle data) {
        // Choosing a card here does not open a new picker; the screen goes back with code 1005 and
        // the bundle, which returns the choice to the screen below.
        navigationController.back(1005, data);
    }
}
