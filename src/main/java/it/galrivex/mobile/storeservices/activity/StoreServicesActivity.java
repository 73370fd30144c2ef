/*
 * Hosts the store services screen. On create it reads a "fromNotification" flag from the inherited
 * clipboard, and the fragment reads it back through addOfflinePanel to pick its toolbar behaviour.
 * On every resume it registers the "storeServices" fragment provider. Back handling checks toolbar
 * visibility before delegating and refreshes the container only when the toolbar was hidden.
 */
package it.galrivex.mobile.storeservices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.fragment.StoreServicesFragment;

import java.util.Map;

public class StoreServicesActivity extends GalrivexCommonBaseActivity {
	
	boolean fromNotification = false;
	
	public boolean addOfflinePanel() {
		return fromNotification;
	}
	
	@Override
	public void navigateTo(INavigableEntity navigable, Map<String, Object> obj, boolean clean, ISirenEntity target, boolean lock) {
		super.navigateTo(navigable, obj, clean, target, lock);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Read before delegating, so the check reflects the toolbar as it was when back was
		// pressed, not after the base class handled it.
		int visibility = getToolbar().getVisibility();
		super.onBackPressed();
		if (visibility == View.GONE) {
			updateContainerVisibility();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false when the key is absent, so addOfflinePanel returns false unless the
		// flag was set.
		fromNotification = clipboard.getBoolean("fromNotification",false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkPlayServices();
	}
	
	/**
	 * Runs on every resume, so the provider is registered again each time the activity comes back
	 * to the foreground.
	 */
	private void checkPlayServices() {
		getComponentRegistry().register("storeServices",
				new StoreServicesFragment.StoreServicesFragmentProvider());
	}
}
