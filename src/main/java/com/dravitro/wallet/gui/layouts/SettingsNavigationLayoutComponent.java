/*
 * Layout component that only supplies the navigation container layout id. Its bind, logic, setup
 * and toolbar hooks are empty, so it keeps no views or logic of its own.
 */
package com.dravitro.wallet.gui.layouts;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.SettingsNavigationViewInterface;

public class SettingsNavigationLayoutComponent extends LayoutComponent implements SettingsNavigationViewInterface {
	@Override
	public int getLayoutId() {
		return R.layout.fragment_navigation_container;
	}

	@Override
	public void bindViews() {

	}

	@Override
	public void setLogicInterface(LogicInterface li) {

	}

	@Override
	public void setupViews(DataBundle arguments) {

	}

	/**
	 * Left empty, so the activity's toolbar is not changed by this component.
	 */
	@Override
	public void setupToolbar(AppCompatActivity toolbar) {

	}
}
