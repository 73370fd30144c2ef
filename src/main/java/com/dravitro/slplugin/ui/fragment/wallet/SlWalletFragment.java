/*
 * Vertical card list with its own layout. Tapping a card does nothing, editing pushes
 * SlEditCreditCardFragment, and authorization goes through SlAuthorizationFragment with the menu
 * hidden. The menu is sent to the navigation controller as message 1: shown on create and resume,
 * and after each refresh shown only when cards exist. On every start the fragment also sends
 * itself as message 4.
 */
package com.dravitro.slplugin.ui.fragment.wallet;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.layouts.SlWalletLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerticalWalletFragment;

import java.util.List;

public class SlWalletFragment extends VerticalWalletFragment {

    private DataBundle menuBundle;

    public SlWalletFragment() {
        super();

        setName("Le tue carte di pagamento");
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new SlWalletLayoutComponent());
    }

    @Override
    public void selectCreditCard(CreditCard creditCard) {
        // do nothing on item tap
    }

    @Override
    protected void openAuthorization(DataBundle data) {
        DataBundle d = new DataBundle();
        d.put("showMenu", false);
        // The menu is hidden with its own bundle, while the caller's data goes unchanged to the
        // authorization screen.
        navigationController.sendMessage(1, d);
        navigationController.push(SlAuthorizationFragment.class, data);
    }

    @Override
    protected void refreshStarted() {
        // override the default behaviour
    }

    @Override
    protected void refreshCompleted(List<CreditCard> cards) {
        // The menu message is sent only while the fragment is attached; super.refreshCompleted
        // runs in every case.
        if (isAdded()) {
            DataBundle bundle = new DataBundle();
            // A null or empty list gives false and hides the menu; a list of three cards gives
            // true.
            bundle.put("showMenu", cards != null && cards.size() > 0);
            bundle.put("menuType", R.menu.menu_wallet);

            this.navigationController.sendMessage(1, bundle);
        }

        super.refreshCompleted(cards);
    }

    @Override
    protected void openEditCreditCard(DataBundle data) {
        navigationController.push(SlEditCreditCardFragment.class, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuBundle = new DataBundle();
        // The menu is shown without checking for cards; the next refreshCompleted sends the state
        // for the current list.
        menuBundle.put("showMenu", true);
        menuBundle.put("menuType", R.menu.menu_wallet);
        this.navigationController.sendMessage(1, menuBundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        menuBundle = new DataBundle();
        menuBundle.put("showMenu", true);
        menuBundle.put("menuType", R.menu.menu_wallet);
        this.navigationController.sendMessage(1, menuBundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        DataBundle d = new DataBundle();
        d.put("fragment", this);
        // Each start sends message 4 with a reference to this fragment, just as the insert screen
        // does.
        navigationController.sendMessage(4, d);

    }
}
