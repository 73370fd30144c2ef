/*
 * Provides the shared navigation container layout for the activation flow; there is nothing to
 * bind or set up, and it only keeps the logic interface cast to EmptyLogicInterface, so any other
 * type throws ClassCastException.
 */
package com.dravitro.wallet.gui.layouts;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.logic.EmptyLogicInterface;

/**
 * Layout for activation navigation controller
 */
public final class ActivationNavigationLayoutComponent extends LayoutComponent implements ViewInterface {
	
	private EmptyLogicInterface logic;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_navigation_container;
	}
	
	@Override
	public void setupViews(DataBundle data) {
		// nothing to do here
	}

	@Override
	public void bindViews() {
		// nothing to do here
	}

	@Override
	public void setLogicInterface(LogicInterface logicInterface) {
		logic = (EmptyLogicInterface)logicInterface;
	}
}
