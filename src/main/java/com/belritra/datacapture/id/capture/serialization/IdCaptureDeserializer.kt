/*
 * Turns JSON strings into an ID capture mode, its settings or its overlay by handing the work to a
 * native deserializer. The native deserializer calls back into an IdCaptureDeserializerHelper to
 * build the Kotlin objects. Each public method runs the matching underscored function, which comes
 * through the proxy adapter, and then clears the helper. This way the helper keeps its references
 * only for one deserialization. Progress events from the native side come back through a reversed
 * listener adapter that wraps a ForwardingListener, and that forwarder passes them on to whatever
 * listener is set at that moment.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.capture.serialization.DataCaptureModeDeserializer
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureFeedback
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException

/**
 * With the default impl, the helper given here is the one wrapped for the native side and also
 * exposed as _helper, so the objects created through it and the clear calls below act on one
 * instance.
 */
public class IdCaptureDeserializer(
    helper: IdCaptureDeserializerHelper,
    impl: NativeIdCaptureDeserializer =
        NativeIdCaptureDeserializer.create(IdCaptureDeserializerHelperReversedAdapter(helper))
) : DataCaptureModeDeserializer,
    IdCaptureDeserializerProxy by IdCaptureDeserializerProxyAdapter(impl) {

    override val _helper: IdCaptureDeserializerHelper = helper

    /**
     * ForwardingListener reads this property at every event, so it may be set or replaced at any
     * time after construction; while it is null, events are dropped.
     */
    public var listener: IdCaptureDeserializerListener? = null

    init {
        // The bridge is registered once per instance and holds this deserializer only weakly
        // through ForwardingListener, so the native listener registration does not keep the
        // deserializer alive.
        impl.setListener(
            IdCaptureDeserializerListenerReversedAdapter(ForwardingListener(this), this)
        )
    }

    public constructor() : this(Helper())

    /**
     * Create a ID Capture mode from a json string.
     * @param dataCaptureContext The {@link DataCaptureContext} instance onto which the deserialized
     * mode will be added.
     * @param jsonData The string to generate a mode from.
     * @return A new ID Capture mode based on the provided json.
     */
    public fun modeFromJson(
        dataCaptureContext: DataCaptureContext,
        jsonData: String
    ): IdCapture {
        // The native deserializer calls back into the helper to create the settings and the mode;
        // clearing afterwards drops the helper's own references to them, while the returned mode
        // stays with the caller.
        val result = _modeFromJson(dataCaptureContext, jsonData)
        _helper.clear()
        return result
    }

    /**
     * Generates a ID Capture overlay from a json string.
     * @param mode The ID capture mode to which this overlay will be added.
     * @param jsonData The json to deserialize the overlay from.
     * @return A ID Capture Overlay based on the provided parameters.
     */
    public fun overlayFromJson(
        mode: IdCapture,
        jsonData: String
    ): IdCaptureOverlay {
        val result = _overlayFromJson(mode, jsonData)
        _helper.clear()
        return result
    }

    /**
     * Generate a settings object based of a json string.
     * @param jsonData The json for which to generate the settings
     * @return A ID Capture settings object based on the provided json.
     */
    public fun settingsFromJson(jsonData: String): IdCaptureSettings {
        // Same order as modeFromJson: the result is taken first, and only then does clear reset
        // the helper.
        val result = _settingsFromJson(jsonData)
        _helper.clear()
        return result
    }

    /**
     * Default helper that builds the real Kotlin objects for the native side and records the last
     * mode and settings it created until clear resets them.
     */
    public class Helper : IdCaptureDeserializerHelper, DataCaptureDeserializerHelper {

        private var deserializedMode: IdCapture? = null
        private var deserializedSettings: IdCaptureSettings? = null
        private var deserializedOverlay: IdCaptureOverlay? = null

        override fun createRecommendedCameraSettings(): CameraSettings {
            return IdCapture.createRecommendedCameraSettings()
        }

        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        override fun createMode(
            dataCaptureContext: DataCaptureContext,
            settings: IdCaptureSettings
        ): IdCapture {
            // If forDataCaptureContext throws one of the declared reflective exceptions, nothing
            // is recorded, because the also block runs only after creation returns.
            return IdCapture.forDataCaptureContext(dataCaptureContext, settings).also {
                deserializedMode = it
            }
        }

        override fun createSettings(): IdCaptureSettings {
            return IdCaptureSettings().also {
                deserializedSettings = it
            }
        }

        override fun createOverlay(mode: IdCapture): IdCaptureOverlay {
            return IdCaptureOverlay.newInstance(mode, null)
        }

        override fun changeOverlayAddedToView(
            overlay: IdCaptureOverlay,
            view: DataCaptureView,
            added: Boolean
        ) {
            // A true value attaches the overlay to the view, and a false value detaches it.
            if (added) {
                view.addOverlay(overlay)
            } else {
                view.removeOverlay(overlay)
            }
        }

        override fun updateModeFromJson(mode: IdCapture, json: JsonValue) {
            // When the feedback key is missing, the null default comes back and the mode keeps its
            // current feedback; every other key in json is ignored here.
            val feedbackJson = json.getByKeyAsObject("feedback", null)
            feedbackJson?.let {
                mode.feedback = IdCaptureFeedback.fromJson(it)
            }
        }

        override fun updateOverlayFromJson(overlay: IdCaptureOverlay, json: JsonValue) {}

        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        override fun applySettings(mode: IdCapture, settings: IdCaptureSettings) {
            mode.applySettings(settings)
        }

        /**
         * The public *FromJson methods call this after each successful deserialization.
         */
        override fun clear() {
            deserializedMode = null
            deserializedSettings = null
            deserializedOverlay = null
        }
    }

    // Forwards events to the owner's listener without keeping the owner alive.
    public class ForwardingListener(
        owner: IdCaptureDeserializer
    ) : IdCaptureDeserializerListener {

        /**
         * Once the owner has been collected, get() returns null and every forwarded event is
         * silently dropped.
         */
        private val owner: WeakReference<IdCaptureDeserializer> = WeakReference(owner)

        override fun onModeDeserializationStarted(
            deserializer: IdCaptureDeserializer,
            mode: IdCapture,
            json: JsonValue
        ) {
            owner.get()?.listener?.onModeDeserializationStarted(deserializer, mode, json)
        }

        override fun onModeDeserializationFinished(
            deserializer: IdCaptureDeserializer,
            mode: IdCapture,
            json: JsonValue
        ) {
            owner.get()?.listener?.onModeDeserializationFinished(deserializer, mode, json)
        }

        override fun onSettingsDeserializationStarted(
            deserializer: IdCaptureDeserializer,
            settings: IdCaptureSettings,
            json: JsonValue
        ) {
            owner.get()?.listener?.onSettingsDeserializationStarted(deserializer, settings, json)
        }

        override fun onSettingsDeserializationFinished(
            deserializer: IdCaptureDeserializer,
            settings: IdCaptureSettings,
            json: JsonValue
        ) {
            owner.get()?.listener?.onSettingsDeserializationFinished(deserializer, settings, json)
        }

        override fun onOverlayDeserializationStarted(
            deserializer: IdCaptureDeserializer,
            overlay: IdCaptureOverlay,
            json: JsonValue
        ) {
            owner.get()?.listener?.onOverlayDeserializationStarted(deserializer, overlay, json)
        }

        override fun onOverlayDeserializationFinished(
            deserializer: IdCaptureDeserializer,
            overlay: IdCaptureOverlay,
            json: JsonValue
        ) {
            owner.get()?.listener?.onOverlayDeserializationFinished(deserializer, overlay, json)
        }
    }
}
