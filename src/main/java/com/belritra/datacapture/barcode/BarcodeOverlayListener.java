/*
 * Adds no members and only gives Callback2 this listener name.
 */
package com.belritra.datacapture.barcode;

public interface BarcodeOverlayListener extends Callback2 {}
