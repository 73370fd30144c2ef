/*
 * Wraps a native ID capture object as a data capture mode and relays its events and feedback to
 * app code. At construction, a single CompositeListener is registered on the native object, and it
 * fans each event out to the `listeners` set, so adding or removing listeners never touches native
 * state. Each assignment to `feedback` builds and installs a new native feedback object. The
 * factory creates the native object from the context, a backend, the settings and a highlighter,
 * then adds the new mode to the context when one is given.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.internal.module.source.NativeNoiseReduction
import com.belritra.datacapture.core.internal.module.source.NativePreferredFrameRateRange
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.belritra.datacapture.core.source.VideoResolution
import com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializer
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.AamvaVizBarcodeComparisonImageHighlighter
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureCreator
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedback
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedbackAction
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

class IdCapture internal constructor(
    impl: NativeIdCapture
) :
    DataCaptureMode,
    IdCaptureProxy {

    override val dataCaptureContext: DataCaptureContext?
        get() = _dataCaptureContext

    /**
     * Enabled state and both `_impl` accessors go through this adapter, so it must be initialized
     * before `init` calls `_impl()`. Its declaration above `init` guarantees that.
     */
    private val proxyAdapter = IdCaptureProxyAdapter(impl)

    @NativeImpl
    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = proxyAdapter._dataCaptureModeImpl()

    @NativeImpl
    override fun _impl(): NativeIdCapture = proxyAdapter._impl()

    @get:ProxyFunction(property = "isEnabled")
    @set:ProxyFunction(property = "isEnabled")
    override var isEnabled: Boolean
        get() = proxyAdapter.isEnabled
        set(value) {
            proxyAdapter.isEnabled = value
        }

    /**
     * Starts null and only changes through `_setDataCaptureContext`; nothing else in this class
     * writes it.
     */
    private var _dataCaptureContext: DataCaptureContext? = null

    /**
     * Copy-on-write iteration gives CompositeListener a snapshot, so a listener may add or remove
     * listeners inside a callback without a concurrent modification error. Adding the same
     * listener twice keeps one entry.
     */
    internal val listeners = CopyOnWriteArraySet<IdCaptureListener>()

    override fun _setDataCaptureContext(dataCaptureContext: DataCaptureContext?) {
        _dataCaptureContext = dataCaptureContext
    }

    /**
     * Only reassigning this property reinstalls native feedback. Replacing `idCaptured` or
     * `idRejected` on the current object still takes effect, because the native wrapper looks the
     * feedback up on each emit.
     */
    var feedback: IdCaptureFeedback = IdCaptureFeedback.defaultFeedback()
        set(feedback) {
            field = feedback
            setNativeFeedback(feedback)
        }

    init {
        // The native side keeps only the CompositeListener, which holds this mode weakly, so
        // native registration alone does not keep the mode alive.
        impl.addListenerAsync(IdCaptureListenerReversedAdapter(CompositeListener(this), this))

        // The setter does not run for the initial value, so the default feedback must be pushed to
        // the native side explicitly here.
        setNativeFeedback(feedback)
    }

    private fun setNativeFeedback(feedback: IdCaptureFeedback) {
        // Each call creates a fresh native feedback object and registers both actions before
        // installing it.
        val nativeIdCaptureFeedback = NativeIdCaptureFeedback.create()
        nativeIdCaptureFeedback.registerFeedbackForAction(
            feedback.toNative(IdCaptureFeedback.Action.ID_CAPTURED),
            NativeIdCaptureFeedbackAction.ID_CAPTURED
        )
        nativeIdCaptureFeedback.registerFeedbackForAction(
            feedback.toNative(IdCaptureFeedback.Action.ID_REJECTED),
            NativeIdCaptureFeedbackAction.ID_REJECTED
        )
        _impl().setFeedback(nativeIdCaptureFeedback)
    }

    // Wraps the feedback registered for the given action so the native side can emit it.
    private fun IdCaptureFeedback.toNative(
        action: IdCaptureFeedback.Action,
    ): NativeFeedback = object : NativeFeedback() {
        override fun emit() {
            // The lookup happens at emit time, so whatever Feedback is then stored for the action
            // is the one played.
            getFeedbackByAction(action).emit()
        }
    }

    fun addListener(listener: IdCaptureListener) {
        listeners.add(listener)
    }

    fun applySettings(settings: IdCaptureSettings) {
        // Passes the same backend source as the public factory alongside the settings' native
        // form.
        _impl().applySettings(settings._impl(), blinkIdBackendOrNull())
    }

    fun removeListener(listener: IdCaptureListener) {
        listeners.remove(listener)
    }

    fun reset() {
        _impl().reset()
    }

    /**
     * Bridges the one native registration to the many public listeners, passing each event to
     * every listener in the owner's set.
     */
    class CompositeListener(owner: IdCapture) : IdCaptureListener {

        private val owner = WeakReference(owner)

        override fun onIdCaptured(mode: IdCapture, id: CapturedId) {
            // If the owner has been garbage collected, `get()` returns null and the event is
            // dropped silently.
            owner.get()?.listeners?.forEach { listener ->
                listener.onIdCaptured(mode, id)
            }
        }

        override fun onIdRejected(
            mode: IdCapture,
            id: CapturedId?,
            reason: RejectionReason,
        ) {
            owner.get()?.listeners?.forEach { listener ->
                listener.onIdRejected(mode, id, reason)
            }
        }
    }

    companion object {

        @JvmStatic
        fun forDataCaptureContext(
            dataCaptureContext: DataCaptureContext?,
            settings: IdCaptureSettings,
        ): IdCapture {
            // The public entry always uses the backend from `blinkIdBackendOrNull()`. The internal
            // overload lets another backend be supplied.
            return forDataCaptureContext(dataCaptureContext, settings, blinkIdBackendOrNull())
        }

        @JvmStatic
        @Suppress("MemberVisibilityCanBePrivate")
        internal fun forDataCaptureContext(
            dataCaptureContext: DataCaptureContext?,
            settings: IdCaptureSettings,
            idBackend: NativeIdCaptureBackend? = blinkIdBackendOrNull(),
        ): IdCapture {
            // With a null context, null is passed for the context implementation.
            val nativeIdCapture =
                NativeIdCaptureCreator.create(
                    dataCaptureContext?._impl(),
                    idBackend,
                    settings._impl(),
                    AamvaVizBarcodeComparisonImageHighlighter()
                )
            return IdCapture(impl = nativeIdCapture).also {
                // With a null context, the mode is returned without being added to any context.
                dataCaptureContext?.addMode(it)
            }
        }

        @JvmStatic
        fun fromJson(
            dataCaptureContext: DataCaptureContext,
            jsonData: String,
        ): IdCapture {
            return IdCaptureDeserializer().modeFromJson(dataCaptureContext, jsonData)
        }

        @JvmStatic
        fun createRecommendedCameraSettings(): CameraSettings = CameraSettings().apply {
            preferredResolution = VideoResolution.FULL_HD
            focusGestureStrategy = FocusGestureStrategy.MANUAL_UNTIL_CAPTURE
            // These two settings have no typed property and are set through the string keys
            // declared below.
            setProperty(NOISE_REDUCTION_MODE_KEY, NativeNoiseReduction.FAST)
            setProperty(PREFERRED_FRAME_RATE_RANGE, NativePreferredFrameRateRange.HIGHEST_WIDEST)
        }

        private const val NOISE_REDUCTION_MODE_KEY = "noiseReductionMode"
        private const val PREFERRED_FRAME_RATE_RANGE = "preferredFrameRateRange"
    }
}
