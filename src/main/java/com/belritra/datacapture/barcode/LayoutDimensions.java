/*
 * Keeps five layout values: small and large padding, icon size, and small and large text size.
 * Each is set once during static setup from its own source object.
 */
package com.belritra.datacapture.barcode;

public abstract class LayoutDimensions {

  private static final c6.k_2 paddingSmallValue;
  private static final c6.k_2 paddingLargeValue;
  private static final c6.k_2 iconSizeValue;
  private static final c6.k_2 textSizeSmallValue;
  private static final c6.k_2 textSizeLargeValue;

  static {
    // All five are assigned when the class first loads, before any getter can run.
    paddingSmallValue = c6.l_2.b(PaddingSmallSource.INSTANCE);
    paddingLargeValue = c6.l_2.b(PaddingLargeSource.INSTANCE);
    iconSizeValue = c6.l_2.b(IconSizeSource.INSTANCE);
    textSizeSmallValue = c6.l_2.b(PxFromDp20Supplier.instance);
    textSizeLargeValue = c6.l_2.b(SizeSumProvider.INSTANCE);
  }

  /**
   * Each getter reads the stored value through getValue and narrows it with intValue, so 12.9 is
   * returned as 12.
   */
  public static final int getIconSize() {
    return ((Number) iconSizeValue.getValue()).intValue();
  }

  public static final int getPaddingSmall() {
    return ((Number) paddingSmallValue.getValue()).intValue();
  }

  public static final int getPaddingLarge() {
    return ((Number) paddingLargeValue.getValue()).intValue();
  }

  public static final int getTextSizeSmall() {
    return ((Number) textSizeSmallValue.getValue()).intValue();
  }

  public static final int getTextSizeLarge() {
    return ((Number) textSizeLargeValue.getValue()).intValue();
  }
}
