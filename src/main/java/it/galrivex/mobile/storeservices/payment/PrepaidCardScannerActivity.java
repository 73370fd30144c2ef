/*
 * Tunes the inherited scanner's options menu. After the base menu is built, the search view gets
 * the query hint, opens expanded rather than iconified, drops its focus and then requests focus
 * from touch.
 */
package it.galrivex.mobile.storeservices.payment;

import android.view.Menu;

import it.galrivex.mobile.appuni.scanner.belritra.GalrivexScannerActivity;

public class PrepaidCardScannerActivity extends GalrivexScannerActivity {
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		searchView.setQueryHint(queryHint);
		searchView.setIconifiedByDefault(true);
		searchView.setFocusable(false);
		searchView.setIconified(false);
		searchView.clearFocus();
		searchView.requestFocusFromTouch();
			
		return true;
	}
}
