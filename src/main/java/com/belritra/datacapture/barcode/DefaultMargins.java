/*
 * Reads the shared default margin value and returns it narrowed to an int.
 */
package com.belritra.datacapture.barcode;

abstract class DefaultMargins {
  public static int getDefaultMargin() {
    return ((Number) MarginValues.defaultMargin().getValue()).intValue();
  }
}
