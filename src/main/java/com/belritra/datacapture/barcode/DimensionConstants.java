/*
 * Three static getters return a maximum count, a minimum count and a scale. Each reads a static
 * field that is built once at class load by passing a singleton to c6.l_2.b.
 */
package com.belritra.datacapture.barcode;

/**
 * Dimension constants.
 */

public abstract class DimensionConstants {

  private static final c6.k_2 maxCountConstants =
      c6.l_2.b(MaxCountConstants.INSTANCE);

  private static final c6.k_2 scaleConstants =
      c6.l_2.b(ScaleConstants.INSTANCE);

  private static final c6.k_2 minCountConstants =
      c6.l_2.b(MinCountConstants.INSTANCE);

  public static int getMaxCount() {
    // Casts the getValue result to Number before unboxing, so a non-numeric value fails with
    // ClassCastException.
    return ((Number) maxCountConstants.getValue()).intValue();
  }

  public static int getMinCount() {
    return ((Number) minCountConstants.getValue()).intValue();
  }

  public static float getScale() {
    return ((Number) scaleConstants.getValue()).floatValue();
  }
}
