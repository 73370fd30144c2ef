package com.dravitro.wallet.gui.layouts;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

/**
 * Bare navigation container with no views and no logic; any logic passed to setLogicInterface is
 * ignored.
 */
public class ContainerLayoutComponent extends LayoutComponent {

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
	public void setLogicInterface(LogicInterface li) {
		// nothing to do here
	}

}
