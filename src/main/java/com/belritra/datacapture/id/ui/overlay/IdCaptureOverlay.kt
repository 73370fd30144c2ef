package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.extensions.of
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.checkAttachedToSameDataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle
import com.belritra.datacapture.id.ui.TextHintPosition
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

/**
 * Overlay for the ID capture mode on a [com.belritra.datacapture.core.ui.DataCaptureView] to visualize the ids being captured.
 *
 * This is the default user interface implementation for an ID capture operation, and contains
 * several options for the visualisation of an ID which is being scanned.
 */
@Mockable
class IdCaptureOverlay(
    impl: NativeIdCaptureOverlay,
) : DataCaptureOverlay, IdCaptureOverlayProxy {

    /**
     * All overlay state lives in the native overlay, and this class keeps no copies of it. Each
     * property reads or writes native state through the adapter.
     */
    private val delegate: IdCaptureOverlayProxyAdapter = IdCaptureOverlayProxyAdapter(impl)

    companion object {
        // These fields are filled once, when the companion initializes, by calling into
        // NativeIdCaptureOverlay. The default...Brush() functions build a new Brush from native on
        // each call.
        @JvmField
        val DEFAULT_LOCALIZED_BRUSH: Brush = defaultLocalizedBrush()

        @JvmField
        val DEFAULT_REJECTED_BRUSH: Brush = defaultRejectedBrush()

        @JvmField
        val DEFAULT_CAPTURED_BRUSH: Brush = defaultCapturedBrush()

        /**
         * Returns the default captured brush for the overlay which visualizes the captured ids.
         */
        @JvmStatic
        fun defaultCapturedBrush(): Brush {
            return NativeIdCaptureOverlay.defaultCapturedBrush().let { Brush.of(it) }
        }

        /**
         * Returns the default ID layout line style for the overlay which visualizes the different ID fields.
         */
        @JvmStatic
        fun defaultIdLayoutLineStyle(): IdLayoutLineStyle {
            // Layout styles have no cached DEFAULT_ fields, so each call fetches them from native
            // again.
            return NativeIdCaptureOverlay.defaultIdLayoutLineStyle()
        }

        /**
         * Returns the default ID layout style for the overlay which visualizes the different ID fields.
         */
        @JvmStatic
        fun defaultIdLayoutStyle(): IdLayoutStyle {
            return NativeIdCaptureOverlay.defaultIdLayoutStyle()
        }

        /**
         * Returns the default brush for the overlay which visualizes an localized ID.
         */
        @JvmStatic
        fun defaultLocalizedBrush(): Brush {
            return NativeIdCaptureOverlay.defaultLocalizedBrush().let { Brush.of(it) }
        }

        /**
         * Returns the default brush for the overlay which visualizes a rejected ID.
         */
        @JvmStatic
        fun defaultRejectedBrush(): Brush {
            return NativeIdCaptureOverlay.defaultRejectedBrush().let { Brush.of(it) }
        }

        /**
         * Default factory method for creating new [IdCaptureOverlay].
         */
        @JvmStatic
        fun newInstance(
            mode: IdCapture,
            view: DataCaptureView?
        ): IdCaptureOverlay {
            // This check runs before the native overlay is created, so a mode and view from
            // different contexts never produce an overlay.
            checkAttachedToSameDataCaptureContext(
                mode, view
            ) { "This overlay's mode and view are attached to different data capture contexts!" }
            return IdCaptureOverlay(mode).apply {
                // With a null view the overlay is returned without being added to any view.
                view?.addOverlay(this)
            }
        }
    }

    /**
     * This constructor wraps a fresh native overlay built from the mode's native implementation.
     * It is private, so outside callers go through newInstance and its context check.
     */
    private constructor(idCapture: IdCapture) : this(
        NativeIdCaptureOverlay.create(idCapture._impl())
    )

    @NativeImpl
    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay =
        delegate._dataCaptureOverlayImpl()

    @NativeImpl
    override fun _impl(): NativeIdCaptureOverlay =
        delegate._impl()

    @ProxyFunction(property = "capturedBrush")
    override var capturedBrush: Brush
        get() = delegate.capturedBrush
        set(value) {
            // Setters forward at once, and no validation happens at this level.
            delegate.capturedBrush = value
        }

    @ProxyFunction(property = "idLayoutLineStyle")
    override var idLayoutLineStyle: IdLayoutLineStyle
        get() = delegate.idLayoutLineStyle
        set(value) {
            delegate.idLayoutLineStyle = value
        }

    @ProxyFunction(property = "idLayoutStyle")
    override var idLayoutStyle: IdLayoutStyle
        get() = delegate.idLayoutStyle
        set(value) {
            delegate.idLayoutStyle = value
        }

    @ProxyFunction(property = "localizedBrush")
    override var localizedBrush: Brush
        get() = delegate.localizedBrush
        set(value) {
            delegate.localizedBrush = value
        }

    @ProxyFunction(property = "rejectedBrush")
    override var rejectedBrush: Brush
        get() = delegate.rejectedBrush
        set(value) {
            delegate.rejectedBrush = value
        }

    @ProxyFunction(property = "showTextHints")
    override var showTextHints: Boolean
        get() = delegate.showTextHints
        set(value) {
            delegate.showTextHints = value
        }

    @ProxyFunction(property = "textHintPosition")
    override var textHintPosition: TextHintPosition
        get() = delegate.textHintPosition
        set(value) {
            delegate.textHintPosition = value
        }

    @ProxyFunction
    override fun setBackSideTextHint(text: String) {
        delegate.setBackSideTextHint(text)
    }

    @ProxyFunction
    override fun setFrontSideTextHint(text: String) {
        delegate.setFrontSideTextHint(text)
    }
}
