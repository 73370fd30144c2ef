/*
 * Returns a scan region width and height, each unboxed as an int from DimensionConstants2's
 * values.
 */
package com.belritra.datacapture.barcode;

/**
 * Scan region dimensions
 */

public final class ScanRegionDimensions {

  /**
   * The int argument is ignored.
   */
  public ScanRegionDimensions(int marker) {
    this();
  }

  public static final int getRegionWidth() {
    return ((Number) DimensionConstants2.regionWidthLazy().getValue()).intValue();
  }

  public static int getRegionHeight() {
    return ((Number) DimensionConstants2.regionHeightLazy().getValue()).intValue();
  }

  private ScanRegionDimensions() {}
}
