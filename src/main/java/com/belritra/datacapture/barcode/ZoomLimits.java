/*
 * Holds a STABLE constant of 0 and the minimum and maximum scale values. Each scale is read
 * through getValue and returned as a float.
 */
package com.belritra.datacapture.barcode;

public abstract class ZoomLimits {

  public static final int STABLE;
  private static final c6.k_2 minimumScaleLazy;
  private static final c6.k_2 maximumScaleLazy;

  static {
    STABLE = 0;
    minimumScaleLazy = c6.l_2.b(MinimumScaleProvider.INSTANCE);
    maximumScaleLazy = c6.l_2.b(MaximumScaleProvider.INSTANCE);
  }

  public static final float getMinimumScale() {
    return ((Number) minimumScaleLazy.getValue()).floatValue();
  }

  public static final float getMaximumScale() {
    return ((Number) maximumScaleLazy.getValue()).floatValue();
  }
}
