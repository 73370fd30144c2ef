/*
 * Converts scanner choices between the public IdCaptureScanner types and the native scanner type.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerType
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerTypeOptions

fun IdCaptureScanner.toNativeImpl(): NativeIdCaptureScannerType =
    when (this) {
        is FullDocumentScanner -> NativeIdCaptureScannerType.full()
        is SingleSideScanner -> NativeIdCaptureScannerType.simple(
            NativeIdCaptureScannerTypeOptions(
                this.barcode,
                this.machineReadableZone,
                this.visualInspectionZone
            )
        )
    }

/**
 * A full native type becomes FullDocumentScanner(). Any other type becomes a SingleSideScanner
 * carrying its three flags, so SingleSideScanner(true, false, true) maps to native options with
 * the same flags and back.
 */
fun NativeIdCaptureScannerType.toPublicImpl(): IdCaptureScanner =
    if (this.isFull) {
        FullDocumentScanner()
    } else {
        SingleSideScanner(this.isBarcodeEnabled, this.isMrzEnabled, this.isVizEnabled)
    }
