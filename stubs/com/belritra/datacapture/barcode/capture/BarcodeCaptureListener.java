// Stand-in for the unserved barcode SDK: the listener of a barcode
// capture.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.core.data.FrameData;

public interface BarcodeCaptureListener {
    void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData data);

    default void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData data) {
    }

    default void onObservationStarted(BarcodeCapture barcodeCapture) {
    }

    default void onObservationStopped(BarcodeCapture barcodeCapture) {
    }
}
