/*
 * Forwards native ID capture callbacks to a public IdCaptureListener, but only while the owning
 * IdCapture is still reachable through its weak reference. Each native mode, id and reason is
 * looked up in a ProxyCache, keyed by its class and the native object, so repeated callbacks for
 * the same native object reuse one public value instead of converting again.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.sdk.IdNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

import java.lang.ref.WeakReference

class IdCaptureListenerReversedAdapter(
    private val _IdCaptureListener: IdCaptureListener,
    _IdCapture: IdCapture,
    internal val proxyCache: ProxyCache = globalProxyCache
) : NativeIdCaptureListener() {
    /**
     * Held weakly so this listener does not keep the IdCapture alive. Once it is collected, both
     * callbacks return without notifying the listener.
     */
    private val owner = WeakReference(_IdCapture)

    override fun onIdCaptured(
        mode: NativeIdCapture,
        id: NativeCapturedId
    ) {
        owner.get()?.let {
            // The factory lambda returns the outer let's it, which is the owning IdCapture, so the
            // public mode cached for this native mode is the owner itself.
            val _mode = proxyCache.getOrPut(NativeIdCapture::class, null, mode) { it }
            val _id: CapturedId = proxyCache.getOrPut(NativeCapturedId::class, null, id) {
                IdNativeTypeFactory.convert(id)
            }
            _IdCaptureListener.onIdCaptured(_mode, _id)
        }
    }

    override fun onIdRejected(
        mode: NativeIdCapture,
        id: NativeCapturedId?,
        reason: RejectionReason
    ) {
        owner.get()?.let {
            val _mode = proxyCache.getOrPut(NativeIdCapture::class, null, mode) { it }
            // A rejection can arrive without an id; null stays null and is passed on with no cache
            // lookup or conversion.
            val _id: CapturedId? = id?.let { n: NativeCapturedId ->
                proxyCache.getOrPut(NativeCapturedId::class, null, n) { IdNativeTypeFactory.convert(n) }
            }
            val _reason = proxyCache.getOrPut(RejectionReason::class, null, reason) { reason }
            _IdCaptureListener.onIdRejected(_mode, _id, _reason)
        }
    }
}
