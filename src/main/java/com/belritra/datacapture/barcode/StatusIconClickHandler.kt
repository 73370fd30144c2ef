/*
 * Click listener for a tracked object's status icon. It reports the tracked object to
 * StatusIconOverlay only when shouldHandleClick accepts the clicked view.
 */
package com.belritra.datacapture.barcode

import android.view.View
import com.belritra.datacapture.barcode.internal.module.batch.capture.TrackedObject

internal class StatusIconClickHandler internal constructor(
        private val arg: StatusIconOverlay,
        private val trackedObject: TrackedObject
        ) : (View) -> Unit {
    override fun invoke(v: View) {
        if(StatusIconOverlay.shouldHandleClick(arg, v)) {
            StatusIconOverlay.onStatusIconClicked(arg, trackedObject)
        }
    }
}
