/*
 * Receives events from a SparkScanInternal. Scans and session updates also carry the
 * SparkScanSession and FrameData, while observation start and stop pass only the
 * SparkScanInternal.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.internal.module.spark.internal.SparkScanInternal;
import com.belritra.datacapture.barcode.spark.capture.SparkScanSession;
import com.belritra.datacapture.core.data.FrameData;

public interface SparkScanInternalListener {
  void onBarcodeScanned(SparkScanInternal sparkScanInternal, SparkScanSession sparkScanSession, FrameData frameData);

  void onObservationStarted(SparkScanInternal sparkScanInternal);

  void onObservationStopped(SparkScanInternal sparkScanInternal);

  void onSessionUpdated(SparkScanInternal sparkScanInternal, SparkScanSession sparkScanSession, FrameData frameData);
}
