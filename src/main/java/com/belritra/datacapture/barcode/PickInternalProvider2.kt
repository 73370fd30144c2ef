/*
 * Supplier that always returns the BarcodePickInternal captured at construction.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.pick.capture.BarcodePickInternal

private class PickInternalProvider2(private val pickInternal: BarcodePickInternal) :
    Function0<BarcodePickInternal> by { pickInternal }
