/*
 * Final screen of the activation flow. It shows its layout, ignores all messages, and when it
 * starts it reports itself to the navigation controller so the host can adjust the action bar.
 */
package com.dravitro.slplugin.ui.fragment.activation;

import com.dravitro.slplugin.GalrivexCore;
import com.dravitro.slplugin.ui.layouts.ActivationCompletedLayoutComponent;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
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
	protected void messageReceived(int message, DataBundle data) {}

	/**
	 * Gives a new empty logic object on every call, since this screen has no actions.
	 */
	@Override
	protected EmptyLogicInterface getLogicInterface() {
		return new EmptyLogicInterface() {

		};
	}

    @Override
    public void onStart() {
        super.onStart();
        DataBundle data = new DataBundle();
        // The host checks this instance's type and hides the up arrow for it.
        data.put(GalrivexCore.FRAGMENT_KEY, this);
        navigationController.sendMessage(GalrivexCore.FRAGMENT_STARTED_MESSAGE, data);
    }
}
