/*
 * Implements IdCaptureProxy by delegating directly to a NativeIdCapture. The enabled flag is read
 * from and written to the native object on every access, and the data capture mode view is fetched
 * once at construction.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class IdCaptureProxyAdapter(
    private val _NativeIdCapture: NativeIdCapture,
    internal val proxyCache: ProxyCache = globalProxyCache
) : IdCaptureProxy {
    /**
     * Fetched eagerly, so every _dataCaptureModeImpl call returns this same NativeDataCaptureMode
     * instance.
     */
    private val _dataCaptureModeImpl_impl_backing_field: NativeDataCaptureMode =
        _NativeIdCapture.asDataCaptureMode()

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = _dataCaptureModeImpl_impl_backing_field

    override var isEnabled: Boolean
        set(value) {
            _NativeIdCapture.setEnabled(value)
        }
        get() = _NativeIdCapture.isEnabled()

    override fun _impl(): NativeIdCapture = _NativeIdCapture
}
