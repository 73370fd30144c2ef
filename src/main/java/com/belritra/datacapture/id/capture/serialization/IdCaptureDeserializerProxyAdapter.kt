/*
 * Bridges the public ID capture types to a native deserializer: each method unwraps public
 * arguments to their native handles with _impl(), converts the JSON string through
 * CoreNativeTypeFactory, calls the matching native method and maps the native result back through
 * the proxy cache. Before any call that takes a public object, that object is put in the cache
 * under its native handle, so the pairing is recorded while the native side runs. The proxy cache
 * is shared state, defaulting to the global one. Results come from require followed by an as cast,
 * which throws ClassCastException if the cached object has another type.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

/**
 * Wraps one native deserializer for its lifetime; proxyCache can be supplied, otherwise the global
 * cache is used.
 */
internal class IdCaptureDeserializerProxyAdapter(
    private val _NativeIdCaptureDeserializer: NativeIdCaptureDeserializer,
    internal val proxyCache: ProxyCache = getGlobalProxyCache(),
) : IdCaptureDeserializerProxy {

    /**
     * Derived once at construction from the wrapped deserializer, so every read returns the same
     * mode deserializer view.
     */
    override val _modeDeserializerImpl: NativeDataCaptureModeDeserializer =
        _NativeIdCaptureDeserializer.asDataCaptureModeDeserializer()

    override fun _impl(): NativeIdCaptureDeserializer {
        return _NativeIdCaptureDeserializer
    }

    override fun _modeFromJson(
        dataCaptureContext: DataCaptureContext,
        jsonData: String
    ): IdCapture {
        val _NativedataCaptureContext = dataCaptureContext._impl()
        // The public context is recorded against its native handle, with a null second key as in
        // every put here.
        proxyCache.put(NativeDataCaptureContext::class, null, _NativedataCaptureContext, dataCaptureContext)
        val _NativejsonData = CoreNativeTypeFactory.convert(jsonData)
        val _NativeOut = _NativeIdCaptureDeserializer.idCaptureFromJson(_NativedataCaptureContext, _NativejsonData)
        // The native result is turned back into a public object by asking the cache for the entry
        // of that native handle, then cast to IdCapture.
        val _Out = proxyCache.require(NativeIdCapture::class, null, _NativeOut) as IdCapture
        return _Out
    }

    override fun _overlayFromJson(
        mode: IdCapture,
        jsonData: String
    ): IdCaptureOverlay {
        val _Nativemode = mode._impl()
        // The mode is registered first, so the cache holds the pairing for the native mode passed
        // in.
        proxyCache.put(NativeIdCapture::class, null, _Nativemode, mode)
        val _NativejsonData = CoreNativeTypeFactory.convert(jsonData)
        val _NativeOut = _NativeIdCaptureDeserializer.idCaptureOverlayFromJson(_Nativemode, _NativejsonData)
        val _Out = proxyCache.require(NativeIdCaptureOverlay::class, null, _NativeOut) as IdCaptureOverlay
        return _Out
    }

    override fun _settingsFromJson(jsonData: String): IdCaptureSettings {
        val _NativejsonData = CoreNativeTypeFactory.convert(jsonData)
        val _NativeOut = _NativeIdCaptureDeserializer.settingsFromJson(_NativejsonData)
        // Settings are parsed from JSON alone, so no public object is registered before the native
        // call.
        val _Out = proxyCache.require(NativeIdCaptureSettings::class, null, _NativeOut) as IdCaptureSettings
        return _Out
    }

    override fun getWarnings(): List<String> {
        val _NativeOut = _NativeIdCaptureDeserializer.getWarnings()
        // The native warnings list is returned as is, with no copy or conversion made here.
        val _Out = _NativeOut
        return _Out
    }

    override fun updateModeFromJson(
        mode: IdCapture,
        jsonData: String
    ): IdCapture {
        val _Nativemode = mode._impl()
        proxyCache.put(NativeIdCapture::class, null, _Nativemode, mode)
        val _NativejsonData = CoreNativeTypeFactory.convert(jsonData)
        val _NativeOut = _NativeIdCaptureDeserializer.updateIdCaptureFromJson(_Nativemode, _NativejsonData)
        // The caller gets whatever public object the cache holds for the returned handle, rather
        // than the mode argument itself.
        val _Out = proxyCache.require(NativeIdCapture::class, null, _NativeOut) as IdCapture
        return _Out
    }

    override fun updateOverlayFromJson(
        overlay: IdCaptureOverlay,
        jsonData: String
    ): IdCaptureOverlay {
        val _Nativeoverlay = overlay._impl()
        proxyCache.put(NativeIdCaptureOverlay::class, null, _Nativeoverlay, overlay)
        val _NativejsonData = CoreNativeTypeFactory.convert(jsonData)
        val _NativeOut = _NativeIdCaptureDeserializer.updateIdCaptureOverlayFromJson(_Nativeoverlay, _NativejsonData)
        val _Out = proxyCache.require(NativeIdCaptureOverlay::class, null, _NativeOut) as IdCaptureOverlay
        return _Out
    }

    override fun updateSettingsFromJson(
        settings: IdCaptureSettings,
        jsonData: String
    ): IdCaptureSettings {
        val _Nativesettings = settings._impl()
        proxyCache.put(NativeIdCaptureSettings::class, null, _Nativesettings, settings)
        val _NativejsonData = CoreNativeTypeFactory.convert(jsonData)
        val _NativeOut = _NativeIdCaptureDeserializer.updateSettingsFromJson(_Nativesettings, _NativejsonData)
        // As with the other update methods, the result is looked up by its native handle and cast
        // back to the public settings type.
        val _Out = proxyCache.require(NativeIdCaptureSettings::class, null, _NativeOut) as IdCaptureSettings
        return _Out
    }
}
