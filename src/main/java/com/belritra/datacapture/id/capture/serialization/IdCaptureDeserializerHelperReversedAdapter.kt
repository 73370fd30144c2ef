/*
 * Connects the native NativeIdCaptureDeserializerHelper interface to a public
 * IdCaptureDeserializerHelper by forwarding each native call to it. Every method first maps the
 * incoming native objects to their public proxies through proxyCache, then calls the wrapped
 * helper. Any public object the helper creates is registered in proxyCache before its native
 * implementation is returned. Lookups made with require depend on registrations done earlier, for
 * example by createMode, createSettings or createOverlay, so those objects must pass through the
 * cache before they are used.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings
import com.belritra.datacapture.core.internal.module.ui.NativeDataCaptureView
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerHelper
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

/**
 * Registrations made here go into proxyCache, which defaults to globalProxyCache, so other code
 * sharing that cache sees the same native-to-public pairs.
 */
class IdCaptureDeserializerHelperReversedAdapter constructor(
    private val _IdCaptureDeserializerHelper: IdCaptureDeserializerHelper,
    internal val proxyCache: ProxyCache = globalProxyCache
) : NativeIdCaptureDeserializerHelper() {
    override fun applySettings(mode: NativeIdCapture, settings: NativeIdCaptureSettings) {
        // Each lookup uses the key shape class, null, native object, which matches the put calls
        // in createMode and createSettings, and casts the result to the public type.
        val modeProxy = proxyCache.require(NativeIdCapture::class, null, mode) as IdCapture
        val settingsProxy = proxyCache.require(NativeIdCaptureSettings::class, null, settings) as IdCaptureSettings

        _IdCaptureDeserializerHelper.applySettings(modeProxy, settingsProxy)
    }

    override fun changeOverlayAddedToView(overlay: NativeIdCaptureOverlay, view: NativeDataCaptureView, added: Boolean) {
        val overlayProxy = proxyCache.require(NativeIdCaptureOverlay::class, null, overlay) as IdCaptureOverlay
        val viewProxy = proxyCache.require(NativeDataCaptureView::class, null, view) as DataCaptureView

        _IdCaptureDeserializerHelper.changeOverlayAddedToView(overlayProxy, viewProxy, added)
    }

    override fun createMode(context: NativeDataCaptureContext, settings: NativeIdCaptureSettings): NativeIdCapture {
        // This adapter never registers contexts, so getOrPut is given a conversion through
        // CoreNativeTypeFactory to produce the public context when the cache holds none for this
        // native one.
        val contextProxy = proxyCache.getOrPut(NativeDataCaptureContext::class, null, context) {
            CoreNativeTypeFactory.convert(context)
        }
        val settingsProxy = proxyCache.require(NativeIdCaptureSettings::class, null, settings) as IdCaptureSettings

        val mode = _IdCaptureDeserializerHelper.createMode(contextProxy, settingsProxy)
        // Both directions are registered: the public mode maps to its native impl, and the line
        // below maps the native impl back to the public mode, so later require calls on that
        // native mode resolve to this same object.
        proxyCache.put(IdCapture::class, null, mode, mode._impl())
        return mode._impl().also { proxyCache.put(NativeIdCapture::class, null, it, mode) }
    }

    override fun createOverlay(mode: NativeIdCapture): NativeIdCaptureOverlay {
        val modeProxy = proxyCache.require(NativeIdCapture::class, null, mode) as IdCapture

        return _IdCaptureDeserializerHelper.createOverlay(modeProxy).also {
            // Only the native-to-public entry is stored for the overlay, which is the direction
            // changeOverlayAddedToView and updateOverlayFromJson look up.
            proxyCache.put(NativeIdCaptureOverlay::class, null, it._impl(), it)
        }._impl()
    }

    override fun createRecommendedCameraSettings(): NativeCameraSettings {
        // Camera settings are converted but not put into proxyCache, unlike modes, settings and
        // overlays.
        return CoreNativeTypeFactory.convert(_IdCaptureDeserializerHelper.createRecommendedCameraSettings())
    }

    override fun createSettings(): NativeIdCaptureSettings {
        val settings = _IdCaptureDeserializerHelper.createSettings()
        // Settings get the same two-way registration as modes, which lets createMode and
        // applySettings require them by their native object.
        proxyCache.put(IdCaptureSettings::class, null, settings, settings._impl())
        return settings._impl().also {
            proxyCache.put(NativeIdCaptureSettings::class, null, it, settings)
        }
    }

    override fun updateModeFromJson(mode: NativeIdCapture, json: NativeJsonValue) {
        val modeProxy = proxyCache.require(NativeIdCapture::class, null, mode) as IdCapture
        // As with contexts, JSON values are converted on demand through getOrPut;
        // updateOverlayFromJson does the same.
        val jsonProxy = proxyCache.getOrPut(NativeJsonValue::class, null, json) {
            CoreNativeTypeFactory.convert(json)
        }

        _IdCaptureDeserializerHelper.updateModeFromJson(modeProxy, jsonProxy)
    }

    override fun updateOverlayFromJson(overlay: NativeIdCaptureOverlay, json: NativeJsonValue) {
        val overlayProxy = proxyCache.require(NativeIdCaptureOverlay::class, null, overlay) as IdCaptureOverlay
        val jsonProxy = proxyCache.getOrPut(NativeJsonValue::class, null, json) {
            CoreNativeTypeFactory.convert(json)
        }

        _IdCaptureDeserializerHelper.updateOverlayFromJson(overlayProxy, jsonProxy)
    }
}
