package it.galrivex.mobile.appuni.scanner.zxing;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * An activity that uses the ZXing library to scan for barcodes.
 */

public class QRCodeZXingScannerActivity extends GalrivexZXingScannerActivity {

    /**
     * Shows the user the flash toggle; the toolbar always stays hidden.
     *
     * @param showControls - True if controls should be shown, false otherwise.
     */
    @Override
    protected void showControls(boolean showControls) {
        // Uses the same slide-in as the parent, but only for the flash button. The toolbar is GONE
        // in both branches, so leaving relies on the back key.
        if (showControls) {
            toolbar.setVisibility(View.GONE);
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setTranslationX(300);
            flashButton.animate()
                    .setDuration(1000)
                    .setStartDelay(900)
                    .translationX(0)
                    .setInterpolator(new DecelerateInterpolator());
        } else {
            toolbar.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
        }
    }
}
