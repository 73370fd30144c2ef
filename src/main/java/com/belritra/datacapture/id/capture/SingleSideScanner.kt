package com.belritra.datacapture.id.capture

/**
 * The scanner specification to define which scanner is used to scan each side of the
 * identity document.
 *
 * @property barcode whether the data is read from 1D/2D barcodes.
 * @property machineReadableZone whether the data is read from the Machine Readable Zone.
 * @property visualInspectionZone whether the Visual Inspection Zone is used.
 */
data class SingleSideScanner(
    val barcode: Boolean = false,
    val machineReadableZone: Boolean = false,
    val visualInspectionZone: Boolean = false
): IdCaptureScanner
