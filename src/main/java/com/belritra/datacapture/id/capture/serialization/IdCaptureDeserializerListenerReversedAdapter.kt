/*
 * Forwards the six native ID capture deserialization callbacks (started and finished, for
 * settings, mode and overlay) to a Kotlin listener. Each callback reads the weakly held owner
 * first, then resolves every native argument through the shared proxy cache before making the
 * call. All six methods share the same owner reference and the same cache. The deserializer
 * argument maps to the owner, the JSON value is converted on demand, and the settings, mode or
 * overlay proxy is looked up.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerListener
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache
import java.lang.ref.WeakReference

/**
 * An adapter that translates native listener calls to a given
 * [IdCaptureDeserializerListener].
 *
 * This adapter wraps all given native objects into their corresponding proxy
 * objects, obtained via a provided instance of [ProxyCache], and only then
 * passes them into the listener. Only a [WeakReference] to the owning
 * [IdCaptureDeserializer] is kept; once it is gone, calls are not forwarded.
 */
class IdCaptureDeserializerListenerReversedAdapter(
    private val _IdCaptureDeserializerListener: IdCaptureDeserializerListener,
    _IdCaptureDeserializer: IdCaptureDeserializer,
    internal val proxyCache: ProxyCache = getGlobalProxyCache()
) : NativeIdCaptureDeserializerListener() {

    /**
     * Because the reference is weak, this listener does not keep the Kotlin deserializer
     * reachable. Once the owner is collected, get() returns null and every callback becomes a
     * no-op.
     */
    private val owner = WeakReference<IdCaptureDeserializer>(_IdCaptureDeserializer)

    /**
     * The settings proxy is fetched with require and no factory, so it is never created here. It
     * has to be in the cache already when this callback fires.
     */
    override fun onSettingsDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        settings: NativeIdCaptureSettings,
        json: NativeJsonValue
    ) {
        // Resolving the owner once and reusing it in the lambda means the forwarded deserializer
        // cannot vanish between the null check and the call.
        owner.get()?.let { reversedDeserializer ->
            _IdCaptureDeserializerListener.onSettingsDeserializationStarted(
                deserializer = proxyCache.getOrPut(fromNative = deserializer) { reversedDeserializer },
                settings = proxyCache.require(fromNative = settings),
                json = proxyCache.getOrPut(fromNative = json, factory = { CoreNativeTypeFactory.convert(json) })
            )
        }
    }

    /**
     * This mirrors the started callback, so the listener receives the same cached proxies that it
     * saw when deserialization began.
     */
    override fun onSettingsDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        settings: NativeIdCaptureSettings,
        json: NativeJsonValue
    ) {
        owner.get()?.let { reversedDeserializer ->
            _IdCaptureDeserializerListener.onSettingsDeserializationFinished(
                deserializer = proxyCache.getOrPut(fromNative = deserializer) { reversedDeserializer },
                settings = proxyCache.require(fromNative = settings),
                json = proxyCache.getOrPut(fromNative = json, factory = { CoreNativeTypeFactory.convert(json) })
            )
        }
    }

    /**
     * The mode counterpart works the same way: the native capture mode must already have a
     * registered proxy, because require is used with no factory.
     */
    override fun onModeDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        mode: NativeIdCapture,
        json: NativeJsonValue
    ) {
        owner.get()?.let { reversedDeserializer ->
            _IdCaptureDeserializerListener.onModeDeserializationStarted(
                deserializer = proxyCache.getOrPut(fromNative = deserializer) { reversedDeserializer },
                mode = proxyCache.require(fromNative = mode),
                json = proxyCache.getOrPut(fromNative = json, factory = { CoreNativeTypeFactory.convert(json) })
            )
        }
    }

    /**
     * This is called after mode deserialization and follows the same owner check and cache lookups
     * as the started callback.
     */
    override fun onModeDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        mode: NativeIdCapture,
        json: NativeJsonValue
    ) {
        owner.get()?.let { reversedDeserializer ->
            _IdCaptureDeserializerListener.onModeDeserializationFinished(
                deserializer = proxyCache.getOrPut(fromNative = deserializer) { reversedDeserializer },
                mode = proxyCache.require(fromNative = mode),
                json = proxyCache.getOrPut(fromNative = json, factory = { CoreNativeTypeFactory.convert(json) })
            )
        }
    }

    /**
     * For the overlay, the native overlay proxy is required from the cache, while the deserializer
     * and JSON are created on demand as in the other callbacks.
     */
    override fun onOverlayDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        overlay: NativeIdCaptureOverlay,
        json: NativeJsonValue
    ) {
        owner.get()?.let { reversedDeserializer ->
            _IdCaptureDeserializerListener.onOverlayDeserializationStarted(
                deserializer = proxyCache.getOrPut(fromNative = deserializer) { reversedDeserializer },
                overlay = proxyCache.require(fromNative = overlay),
                json = proxyCache.getOrPut(fromNative = json, factory = { CoreNativeTypeFactory.convert(json) })
            )
        }
    }

    /**
     * Overlay deserialization finishing is forwarded only while the owner is alive, and it reuses
     * any proxies created during the started callback.
     */
    override fun onOverlayDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        overlay: NativeIdCaptureOverlay,
        json: NativeJsonValue
    ) {
        owner.get()?.let { reversedDeserializer ->
            _IdCaptureDeserializerListener.onOverlayDeserializationFinished(
                deserializer = proxyCache.getOrPut(fromNative = deserializer) { reversedDeserializer },
                overlay = proxyCache.require(fromNative = overlay),
                json = proxyCache.getOrPut(fromNative = json, factory = { CoreNativeTypeFactory.convert(json) })
            )
        }
    }
}
