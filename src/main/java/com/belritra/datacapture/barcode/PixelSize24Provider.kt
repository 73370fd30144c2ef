/*
 * Returns 24 dp in pixels, computed again on each call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

private object PixelSize24Provider : Function0<Float> by { 24f.pxFromDp() }
