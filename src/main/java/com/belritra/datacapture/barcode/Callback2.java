package com.belritra.datacapture.barcode;

/** Callback 2. */
public interface Callback2 {

}
