/*
 * Declares optional callbacks that let a client observe IdCaptureDeserializer while it builds
 * modes, overlays and settings from JSON, with a started and a finished hook for each. The
 * annotation links the interface to NativeIdCaptureDeserializerListener, with
 * IdCaptureDeserializer as owner.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerListener
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter(value = NativeIdCaptureDeserializerListener::class, owner = IdCaptureDeserializer::class)
interface IdCaptureDeserializerListener {
    /**
     * Each hook has an empty default body, so an implementer overrides only the events it needs.
     * Each hook receives the deserializer, the object being filled and its JSON.
     */
    @ProxyFunction
    fun onModeDeserializationStarted(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue) {}

    @ProxyFunction
    fun onModeDeserializationFinished(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue) {}

    @ProxyFunction
    fun onOverlayDeserializationStarted(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue) {}

    @ProxyFunction
    fun onOverlayDeserializationFinished(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue) {}

    @ProxyFunction
    fun onSettingsDeserializationStarted(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue) {}

    @ProxyFunction
    fun onSettingsDeserializationFinished(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue) {}
}
