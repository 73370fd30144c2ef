package com.belritra.datacapture.barcode;

/** Capture Marker. */
public interface CaptureMarker {

}
