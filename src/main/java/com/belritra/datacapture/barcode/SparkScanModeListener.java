package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode;

/** The Spark scan mode listener. */
public interface SparkScanModeListener {

    /**
     * Override it, to any change on the scan mode.
     * @param oldScanningMode  the previous {@link SparkScanScanningMode}
     * @param newScanningMode  the new {@link SparkScanScanningMode}
     */
    void onScanningModeChanged(SparkScanScanningMode oldScanningMode, SparkScanScanningMode newScanningMode);
}
