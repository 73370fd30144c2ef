// Stand-in for the unserved barcode SDK: what one frame of a
// barcode capture recognised.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;

import java.util.Collections;
import java.util.List;

public class BarcodeCaptureSession {
    private final List<Barcode> newlyRecognizedBarcodes;

    BarcodeCaptureSession(List<Barcode> newlyRecognizedBarcodes) {
        this.newlyRecognizedBarcodes = Collections.unmodifiableList(newlyRecognizedBarcodes);
    }

    public List<Barcode> getNewlyRecognizedBarcodes() {
        return newlyRecognizedBarcodes;
    }

    /** The first barcode recognised in the frame, or null. */
    public Barcode getNewlyRecognizedBarcode() {
        return newlyRecognizedBarcodes.isEmpty() ? null : newlyRecognizedBarcodes.get(0);
    }
}
