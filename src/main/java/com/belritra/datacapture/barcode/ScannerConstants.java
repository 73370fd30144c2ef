package com.belritra.datacapture.barcode;

public abstract class ScannerConstants {

    /**
     * Returns the default count.
     *
     * @return the default count.
     */
    public static int getDefaultCount() {
        // The value arrives as a Number, and intValue drops any fraction.
        return ((Number) LazyConfig.defaultCountLazy().getValue()).intValue();
    }
}
