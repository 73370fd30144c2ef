/*
 * Brush lookup that returns null for every tracked barcode.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.core.ui.style.Brush

private object IgnoreTrackedBarcode : Function1<TrackedBarcode, Brush?> by { _ -> null }
