/*
 * Shows the activation-completed screen. It only installs its layout component and ignores every
 * incoming message.
 */
package com.dravitro.wallet.gui.fragments.impl.activation;

import android.os.Bundle;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.ActivationCompletedLayoutComponent;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

public class ActivationCompletedFragment extends FrameworkFragment<EmptyLogicInterface, ViewInterface> {
    public ActivationCompletedFragment() {
        setName("Attivazione completata");
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new ActivationCompletedLayoutComponent());
    }

    @Override
    protected void messageReceived(int what, DataBundle data) {
    }

    @Override
    protected EmptyLogicInterface getLogicInterface() {
        // A new anonymous EmptyLogicInterface with no members of its own is returned on each call.
        // The fragment itself offers the layout no logic.
        return new EmptyLogicInterface() {
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
