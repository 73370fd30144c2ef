package com.dravitro.slplugin.ui.fragment.common;

import com.dravitro.slplugin.ui.layouts.SlAuthorizationLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;

/**
 * Classe che permette di gestire l'inserimento del PIN per autorizzare le operazioni
 *
 * @see AuthorizationFragment
 */
public class SlAuthorizationFragment extends AuthorizationFragment {

    /**
     * Metodo per creare il LayoutComponent che definisce l'aspetto della pagina
     */
    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new SlAuthorizationLayoutComponent());
    }

    /**
     * Notifica al navigation controller che il fragment è stato avviato
     */
    @Override
    public void onStart() {
        super.onStart();
        // The bundle hands this fragment to the navigation parent under "fragment"; the parent
        // shows the back arrow for this class.
        DataBundle data = new DataBundle();
        data.put("fragment", this);
        // 4: fragment avviato
        navigationController.sendMessage(4, data);
    }
}
