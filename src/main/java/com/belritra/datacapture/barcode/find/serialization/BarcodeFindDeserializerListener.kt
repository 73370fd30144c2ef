package com.belritra.datacapture.barcode.find.serialization

import com.belritra.datacapture.barcode.find.capture.BarcodeFind
import com.belritra.datacapture.barcode.find.capture.BarcodeFindSettings
import com.belritra.datacapture.core.json.JsonValue

/**
 * Every callback has an empty default body, so an implementation overrides only the events it
 * needs and ignores the rest. Settings and mode each get a started and a finished callback, and
 * each call receives the deserializer, the object being deserialized and its JSON value.
 */
interface BarcodeFindDeserializerListener {

    /**
     * Callback invoked when the deserialization of a [BarcodeFindSettings] instance starts.
     *
     * @param deserializer [BarcodeFindDeserializer] used to deserialize settings.
     * @param settings Settings object being deserialized.
     * @param json JSON representation of [settings].
     */
    fun onSettingsDeserializationStarted(
        deserializer: BarcodeFindDeserializer,
        settings: BarcodeFindSettings,
        json: JsonValue
    ) {
        // Do nothing by default
    }

    /**
     * Callback invoked when the deserialization of a [BarcodeFindSettings] instance finishes.
     *
     * @param deserializer [BarcodeFindDeserializer] used to deserialize settings.
     * @param settings Settings object being deserialized.
     * @param json JSON representation of [settings].
     */
    fun onSettingsDeserializationFinished(
        deserializer: BarcodeFindDeserializer,
        settings: BarcodeFindSettings,
        json: JsonValue
    ) {
        // Do nothing by default
    }

    /**
     * Callback invoked when the deserialization of a [BarcodeFind] instance starts.
     *
     * @param deserializer [BarcodeFindDeserializer] used to deserialize mode.
     * @param mode Mode object being deserialized.
     * @param json JSON representation of [mode].
     */
    fun onModeDeserializationStarted(
        deserializer: BarcodeFindDeserializer,
        mode: BarcodeFind,
        json: JsonValue
    ) {
        // Do nothing by default
    }

    /**
     * Callback invoked when the deserialization of a [BarcodeFind] instance finishes.
     *
     * @param deserializer [BarcodeFindDeserializer] used to deserialize mode.
     * @param mode Mode object being deserialized.
     * @param json JSON representation of [mode].
     */
    fun onModeDeserializationFinished(
        deserializer: BarcodeFindDeserializer,
        mode: BarcodeFind,
        json: JsonValue
    ) {
        // Do nothing by default
    }
}
