package com.dravitro.slplugin.ui.fragment.payment;

import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.layouts.SlWalletLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.fragments.impl.payment.SelectCreditCardFragment;

/**
 * Classe che permette di selezionare la carta di credito da usare per il pagamento.
 *
 * @see SelectCreditCardFragment
 */

public class SlSelectCreditCardFragment extends SelectCreditCardFragment {

    /**
     * Metodo per la creazione del LayoutComponent che definisce l'aspetto della pagina
     */
    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new SlWalletLayoutComponent());
    }

    @Override
    protected void openAuthorization(DataBundle data) {
        // PIN entry opens as the plugin's own authorization page, which the navigation parent
        // shows with a back arrow.
        navigationController.push(SlAuthorizationFragment.class, data);
    }
}
