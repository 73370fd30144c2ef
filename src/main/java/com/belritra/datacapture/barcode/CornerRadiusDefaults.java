/*
 * Holds one shared instance and a stored corner radius value. getCornerRadius reads that value
 * through getValue and returns it as a float.
 */
package com.belritra.datacapture.barcode;

public final class CornerRadiusDefaults {

  private static final c6.k_2 cornerRadiusLazy;
  static final CornerRadiusDefaults INSTANCE;

  static {
    CornerRadiusDefaults instance = new CornerRadiusDefaults();
    INSTANCE = instance;
    cornerRadiusLazy = c6.l_2.b(CornerRadiusProvider.INSTANCE);
  }

  private CornerRadiusDefaults() {}

  public static float getCornerRadius() {
    return ((Number) cornerRadiusLazy.getValue()).floatValue();
  }
}
