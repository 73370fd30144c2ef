// Stand-in for the unserved barcode SDK: the settings of one
// symbology.
package com.belritra.datacapture.barcode.data;

public class SymbologySettings {
    private boolean enabled;
    private boolean colorInvertedEnabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isColorInvertedEnabled() {
        return colorInvertedEnabled;
    }

    /** Whether light-on-dark codes of this symbology are read too. */
    public void setColorInvertedEnabled(boolean colorInvertedEnabled) {
        this.colorInvertedEnabled = colorInvertedEnabled;
    }
}
