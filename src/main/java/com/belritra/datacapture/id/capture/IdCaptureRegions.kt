@file:JvmName("IdCaptureRegions")

package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureRegionFormatter

/** Returns a string representation of this [IdCaptureRegion]. */
val IdCaptureRegion.description: String
    get() = NativeIdCaptureRegionFormatter.format(this)
