package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.core.ui.style.Brush

/**

Used for handling events from the UI.

 */
interface BarcodeCountViewListener {

  /**

  Called when filtered barcode is tapped.

  @param view [BarcodeCountView] that performed the callback.
  @param filteredBarcode [TrackedBarcode] that was tapped.
   */
  fun onFilteredBarcodeTapped(view: BarcodeCountView, filteredBarcode: TrackedBarcode) {}

  /**

  Returns a custom brush for a recognized barcode that is not in the list, or null.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] to return a brush for.
   */
  fun brushForRecognizedBarcodeNotInList(
    view: BarcodeCountView,
    trackedBarcode: TrackedBarcode
  ): Brush? {
    // Each brush hook has a body, so implementers override only the ones they need; returning null
    // here supplies no custom brush for barcodes not in the list.
    return null
  }

  /**

  Returns a custom brush for a recognized barcode, or null.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] to return a brush for.
   */
  fun brushForRecognizedBarcode(view: BarcodeCountView, trackedBarcode: TrackedBarcode): Brush? {
    // The null default also applies to recognized barcodes; an override can return a Brush for
    // some barcodes and null for others.
    return null
  }

  /**

  Called when a recognized barcode that is not in the list is tapped.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] that was tapped.
   */
  fun onRecognizedBarcodeNotInListTapped(view: BarcodeCountView, trackedBarcode: TrackedBarcode) {}

  /**

  Returns a custom brush for an accepted barcode, or null.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] to return a brush for.
   */
  fun brushForAcceptedBarcode(view: BarcodeCountView, trackedBarcode: TrackedBarcode): Brush? {
    // Every brush hook defaults to null, so an implementation that overrides nothing supplies no
    // custom brush for any barcode state.
    return null
  }

  /**

  Called when a recognized barcode is tapped.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] that was tapped.
   */
  fun onRecognizedBarcodeTapped(view: BarcodeCountView, trackedBarcode: TrackedBarcode) {}

  /**

  Returns a custom brush for a rejected barcode, or null.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] to return a brush for.
   */
  fun brushForRejectedBarcode(view: BarcodeCountView, trackedBarcode: TrackedBarcode): Brush? {
    // Rejected barcodes get no custom brush unless this method is overridden.
    return null
  }

  /**

  Returns a custom brush for an unrecognized barcode, or null.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] to return a brush for.
   */
  fun brushForUnrecognizedBarcode(view: BarcodeCountView, trackedBarcode: TrackedBarcode): Brush? {
    // Unrecognized barcodes get no custom brush unless this method is overridden; because the
    // return type is nullable, an override may still return null for a given barcode.
    return null
  }

  /**

  Called when an accepted barcode is tapped.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] that was tapped.
   */
  fun onAcceptedBarcodeTapped(view: BarcodeCountView, trackedBarcode: TrackedBarcode) {}

  /**

  Called when a rejected barcode is tapped.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] that was tapped.
   */
  fun onRejectedBarcodeTapped(view: BarcodeCountView, trackedBarcode: TrackedBarcode) {}

  /**

  Called when an unrecognized barcode is tapped.

  @param view [BarcodeCountView] that performed the callback.
  @param trackedBarcode [TrackedBarcode] that was tapped.
   */
  fun onUnrecognizedBarcodeTapped(view: BarcodeCountView, trackedBarcode: TrackedBarcode) {}

  /**

  Called when the capture list is completed.

  @param view [BarcodeCountView] that performed the callback.
   */
  fun onCaptureListCompleted(view: BarcodeCountView) {}
}
