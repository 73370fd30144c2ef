/*
 * Callback interface for capture outcomes. Both methods have empty default bodies, so implementers
 * override only the events they need.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter(
    owner = IdCapture::class,
    value = NativeIdCaptureListener::class,
    provided = true
)
interface IdCaptureListener {

    @ProxyFunction
    fun onIdCaptured(mode: IdCapture, id: CapturedId) {
        // ignore
    }

    @ProxyFunction
    fun onIdRejected(
        mode: IdCapture,
        id: CapturedId?,
        reason: RejectionReason,
    ) {
        // ignore
    }
}
