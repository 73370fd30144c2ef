/*
 * Passes each deserialization callback on to whatever listener the referenced
 * BarcodeFindDeserializer holds at the moment of the call. If that deserializer has been
 * garbage-collected or has no listener set, the callback is silently dropped.
 */
package com.belritra.datacapture.barcode.find.serialization

import com.belritra.datacapture.barcode.BarcodeFindDeserializerInternalListener
import com.belritra.datacapture.barcode.find.capture.BarcodeFind
import com.belritra.datacapture.barcode.find.capture.BarcodeFindSettings
import com.belritra.datacapture.core.json.JsonValue
import java.lang.ref.WeakReference

private class WeakListenerForwarder(owner: BarcodeFindDeserializer) : BarcodeFindDeserializerInternalListener {

    /**
     * A weak reference keeps this forwarder from holding its owner reachable, so the owner can be
     * collected even while the forwarder is still registered somewhere.
     */
    private val deserializerRef: WeakReference<BarcodeFindDeserializer> = WeakReference(owner)

    override fun onModeDeserializationFinished(deserializer: BarcodeFindDeserializer, mode: BarcodeFind, json: JsonValue) {
        // The deserializer argument is forwarded as received, which may differ from the one held
        // in deserializerRef.
        deserializerRef.get()?.listener?.onModeDeserializationFinished(deserializer, mode, json)
    }

    override fun onModeDeserializationStarted(deserializer: BarcodeFindDeserializer, mode: BarcodeFind, json: JsonValue) {
        deserializerRef.get()?.listener?.onModeDeserializationStarted(deserializer, mode, json)
    }

    override fun onSettingsDeserializationFinished(deserializer: BarcodeFindDeserializer, settings: BarcodeFindSettings, json: JsonValue) {
        deserializerRef.get()?.listener?.onSettingsDeserializationFinished(deserializer, settings, json)
    }

    override fun onSettingsDeserializationStarted(deserializer: BarcodeFindDeserializer, settings: BarcodeFindSettings, json: JsonValue) {
        deserializerRef.get()?.listener?.onSettingsDeserializationStarted(deserializer, settings, json)
    }
}
