/*
 * Supplies the shared navigation container layout for the account recovery flow; it binds no views
 * and sets no listeners, so its only work is keeping the logic interface handed over by the
 * framework.
 */
package com.dravitro.wallet.gui.layouts;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.logic.AccountRecoveryLogicInterface;

/**
 * Account recovery navigation layout
 */
public class AccountRecoveryNavigationLayoutComponent extends LayoutComponent {

	protected AccountRecoveryLogicInterface logic;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_navigation_container;
	}

	@Override
	public void setupViews(DataBundle data) {
		// nothing to do
	}

	@Override
	public void bindViews() {
		// nothing to do
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		// The cast throws ClassCastException if the framework passes a logic interface of any
		// other type.
		logic = (AccountRecoveryLogicInterface)li;
	}

}
