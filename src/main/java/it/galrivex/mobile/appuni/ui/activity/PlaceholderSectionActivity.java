/*
 * Shows a PlaceholderFragment under the tag "placeholder", requested again on every onResume
 * through the fragment's own factory.
 */
package it.galrivex.mobile.appuni.ui.activity;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderFragment;

public class PlaceholderSectionActivity extends GalrivexCommonBaseActivity {

	private void addOfflinePanel() {
		getContentManager().showFragment("placeholder", new PlaceholderFragment.Factory());
	}

	@Override
	protected void onResume() {	
		super.onResume();
		addOfflinePanel();
	}

}
