/*
 * Card verification screen that adds only menu handling to the base screen. On create and on every
 * resume it sends message 1 with "showMenu" false and menu_wallet as the type, so the menu stays
 * hidden while it is on top. It also supplies the bundle key that SlInsertCreditCardFragment uses
 * to hand it a card.
 */
package com.dravitro.slplugin.ui.fragment.wallet;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravitro.slplugin.R;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.fragments.impl.wallet.VerifyCardFragment;

public class SlVerifyCardFragment extends VerifyCardFragment {

    /**
     * SlInsertCreditCardFragment stores the card to verify under this key when it pushes this
     * screen.
     */
    public static final String CREDIT_CARD_KEY = "creditCard";
    private DataBundle menuBundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuBundle = new DataBundle();
        // Hiding the menu here and again on resume keeps it hidden even after another screen
        // announced it.
        menuBundle.put("showMenu", false);
        menuBundle.put("menuType", R.menu.menu_wallet);
        this.navigationController.sendMessage(1, menuBundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        menuBundle = new DataBundle();
        menuBundle.put("showMenu", false);
        menuBundle.put("menuType", R.menu.menu_wallet);
        this.navigationController.sendMessage(1, menuBundle);
    }
}
