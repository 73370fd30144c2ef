package com.belritra.datacapture.barcode;

/** The marker. */
public interface ListenerMarker {

}
