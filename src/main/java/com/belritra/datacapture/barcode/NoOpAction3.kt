/*
 * Callback whose invoke returns at once without any side effect.
 */
package com.belritra.datacapture.barcode

private object NoOpAction3 : () -> Unit {
  override fun invoke() {
    /* No operation */
  }
}
