package com.belritra.datacapture.barcode;

/** The Marker. */
public interface ViewMarker {
}
