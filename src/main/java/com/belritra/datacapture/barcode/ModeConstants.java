/*
 * A single static getter that unboxes ConstantValues' default value as an int.
 */
package com.belritra.datacapture.barcode;

final class ModeConstants {

  public ModeConstants(int marker) {
    this();
  }

  /**
   * The ModeConstants argument is not read.
   */
  public static final int getDefaultValue(ModeConstants modeConstants) {
    return ((Number) ConstantValues.defaultValueLazy().getValue()).intValue();
  }

  private ModeConstants() {}
}
