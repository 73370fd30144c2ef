/*
 * Gives access to a ScannerState through its single getController method.
 */
package com.belritra.datacapture.barcode;

public interface OverlayProvider {
  public ScannerState getController();
}
