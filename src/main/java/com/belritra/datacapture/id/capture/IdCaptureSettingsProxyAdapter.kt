/*
 * Implements IdCaptureSettingsProxy as a thin pass-through. Each per-image-type pass flag is read
 * from and written to the wrapped NativeIdCaptureSettings, and _impl exposes that same object so
 * IdCaptureSettings can reach all other native settings through it.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class IdCaptureSettingsProxyAdapter(
    private val _NativeIdCaptureSettings: NativeIdCaptureSettings,
    internal val proxyCache: ProxyCache = globalProxyCache
) : IdCaptureSettingsProxy {
    override fun getShouldPassImageTypeToResult(type: IdImageType): Boolean =
        _NativeIdCaptureSettings.getShouldPassImageTypeToResult(type)

    override fun setShouldPassImageTypeToResult(type: IdImageType, value: Boolean) {
        _NativeIdCaptureSettings.setShouldPassImageTypeToResult(type, value)
    }

    /**
     * Returns the wrapped reference itself, so changes made through it are seen by every holder of
     * these settings.
     */
    override fun _impl(): NativeIdCaptureSettings = _NativeIdCaptureSettings
}
