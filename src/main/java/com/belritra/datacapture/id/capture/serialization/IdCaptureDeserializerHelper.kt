/*
 * Declares the callbacks through which the native ID capture deserializer builds and adjusts
 * Kotlin objects: settings, the mode, the overlay, recommended camera settings, applying settings
 * and attaching an overlay to a view. The ProxyReversedAdapter annotation ties the interface to
 * NativeIdCaptureDeserializerHelper, and IdCaptureDeserializer hands its helper to the native side
 * through IdCaptureDeserializerHelperReversedAdapter. Every method is marked ProxyFunction.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerHelper
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCacheResult
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter
import java.lang.reflect.InvocationTargetException

@ProxyReversedAdapter(NativeIdCaptureDeserializerHelper::class)
public interface IdCaptureDeserializerHelper : DataCaptureDeserializerHelper {

    /**
     * The default Helper reads only the feedback object here, and its overlay counterpart does
     * nothing.
     */
    @ProxyFunction
    public fun updateModeFromJson(mode: IdCapture, json: JsonValue)

    @ProxyFunction
    public fun updateOverlayFromJson(overlay: IdCaptureOverlay, json: JsonValue)

    /**
     * Of all the methods, only createSettings and createMode also carry ProxyCacheResult.
     */
    @ProxyCacheResult
    @ProxyFunction
    public fun createSettings(): IdCaptureSettings

    @ProxyFunction
    public fun createRecommendedCameraSettings(): CameraSettings

    @ProxyCacheResult
    @ProxyFunction
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Implementations may throw the declared reflective exceptions; the default Helper lets them
     * propagate from IdCapture.forDataCaptureContext.
     */
    public fun createMode(context: DataCaptureContext, settings: IdCaptureSettings): IdCapture

    @ProxyFunction
    public fun createOverlay(mode: IdCapture): IdCaptureOverlay

    @ProxyFunction
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    public fun applySettings(mode: IdCapture, settings: IdCaptureSettings)

    /**
     * The added flag selects between attaching the overlay to the view and detaching it.
     */
    @ProxyFunction
    public fun changeOverlayAddedToView(
        overlay: IdCaptureOverlay,
        view: DataCaptureView,
        added: Boolean
    )
}
