package com.dravitro.slplugin.ui.fragment.payment;

import com.dravitro.slplugin.ui.layouts.PaymentInProgressLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

/**
 * Classe che ereditando da FrameworkFragment permette di gestire la creazione della pagina
 * che viene mostrata durante l'esecuzione della transazione
 */
public class PaymentInProgressFragment extends FrameworkFragment<EmptyLogicInterface, ViewInterface> {

    public PaymentInProgressFragment() {
        setName("Payment in progress");
    }

    /**
     * Metodo per creare il LayoutComponent che definisce l'aspetto della pagina
     */
    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new PaymentInProgressLayoutComponent());
    }

    /**
     * Notifica al navigation controller che il fragment è stato avviato
     *
     * @see PaymentNavigationFragment
     */
    @Override
    public void onStart() {
        super.onStart();
        // This sends the same start notice as the other pages. The parent hides the back arrow
        // here, because this class is not one of the types that get it.
        DataBundle data = new DataBundle();
        data.put("fragment", this);
        // 4: fragment avviato
        navigationController.sendMessage(4, data);
    }

    @Override
    protected void messageReceived(int what, DataBundle data) {

    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        return new EmptyLogicInterface() {
        };
    }

}
