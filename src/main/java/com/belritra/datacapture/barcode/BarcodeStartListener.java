/*
 * One callback, onStarted, that takes no arguments and returns nothing.
 */
package com.belritra.datacapture.barcode;

public interface BarcodeStartListener {
  void onStarted();
}
