package com.belritra.datacapture.barcode;

/** Event marker. */
public interface EventMarker {

}
