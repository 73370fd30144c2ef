/*
 * Returns 1 dp in pixels as a float, converted from the integer form.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object PixelSizeOneProvider : Function0<Float> by { 1.pxFromDp().toFloat() }
