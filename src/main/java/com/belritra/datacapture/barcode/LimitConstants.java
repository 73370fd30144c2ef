/*
 * getDefaultLimit unboxes, as an int, the getValue result of a field built once from
 * ViewIdGenerator.instance.
 */
package com.belritra.datacapture.barcode;

public abstract class LimitConstants {

  private static final c6.k_2 defaultLimit =
      c6.l_2.b(ViewIdGenerator.instance);

  public static final int getDefaultLimit() {
    return ((Number) defaultLimit.getValue()).intValue();
  }
}
