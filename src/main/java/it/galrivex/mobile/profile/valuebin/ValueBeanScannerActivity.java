/*
 * Variant of the scanner screen that, whenever the base class toggles its controls, hides the
 * toolbar and slides the flash button in, whatever state is passed.
 */
package it.galrivex.mobile.profile.valuebin;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import it.galrivex.mobile.appuni.scanner.belritra.GalrivexScannerActivity;

public class ValueBeanScannerActivity  extends GalrivexScannerActivity {
    @Override
    protected void setControlsVisible(final boolean state) {

        toolbar.setVisibility(View.GONE);

        flashButton.setVisibility(View.VISIBLE);

        // Slide the flash button in from the right
        flashButton.setTranslationX(300);

        // Starts 300 px to the right, waits 900 ms, then moves to its resting place over 1000 ms,
        // slowing as it arrives.
        flashButton.animate().setDuration(1000).setStartDelay(900).translationX(0).setInterpolator(new DecelerateInterpolator());
    }
}
