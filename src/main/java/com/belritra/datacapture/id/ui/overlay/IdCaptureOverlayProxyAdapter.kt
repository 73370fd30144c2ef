/*
 * Implements the overlay proxy by forwarding every property and call to a single native ID capture
 * overlay. Brush properties cross a type boundary: each get converts the native brush through
 * CoreNativeTypeFactory, and each set converts the public brush back. Layout styles, the text-hint
 * flag and position, and the front and back hints pass through unchanged. The generic overlay view
 * is taken once at construction and returned on each request.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle
import com.belritra.datacapture.id.ui.TextHintPosition
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

internal class IdCaptureOverlayProxyAdapter constructor(
    private val _NativeIdCaptureOverlay: NativeIdCaptureOverlay,
    internal val proxyCache: ProxyCache = getGlobalProxyCache()
) : IdCaptureOverlayProxy {

    /**
     * Computed once here, so every call to _dataCaptureOverlayImpl returns this same object
     * instead of converting the native overlay again.
     */
    private val dataCaptureOverlayImpl: NativeDataCaptureOverlay =
        _NativeIdCaptureOverlay.asDataCaptureOverlay()

    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay {
        return dataCaptureOverlayImpl
    }

    override fun _impl(): NativeIdCaptureOverlay {
        return _NativeIdCaptureOverlay
    }

    /**
     * Reading a brush and writing it back runs both conversions, native to public on get and
     * public to native on set. localizedBrush and rejectedBrush follow the same pattern.
     */
    override var capturedBrush: Brush
        get() =
            _NativeIdCaptureOverlay.capturedBrush.let {
                CoreNativeTypeFactory.convert(it)
            }
        set(value) {
            _NativeIdCaptureOverlay.capturedBrush = CoreNativeTypeFactory.convert(value)
        }
    override var idLayoutLineStyle: IdLayoutLineStyle
        get() =
            _NativeIdCaptureOverlay.idLayoutLineStyle
        set(value) {
            _NativeIdCaptureOverlay.idLayoutLineStyle = value
        }
    override var idLayoutStyle: IdLayoutStyle
        get() =
            _NativeIdCaptureOverlay.idLayoutStyle
        set(value) {
            _NativeIdCaptureOverlay.idLayoutStyle = value
        }
    override var localizedBrush: Brush
        get() =
            _NativeIdCaptureOverlay.localizedBrush.let {
                CoreNativeTypeFactory.convert(it)
            }
        set(value) {
            _NativeIdCaptureOverlay.localizedBrush = CoreNativeTypeFactory.convert(value)
        }
    override var rejectedBrush: Brush
        get() =
            _NativeIdCaptureOverlay.rejectedBrush.let {
                CoreNativeTypeFactory.convert(it)
            }
        set(value) {
            _NativeIdCaptureOverlay.rejectedBrush = CoreNativeTypeFactory.convert(value)
        }
    override var showTextHints: Boolean
        get() =
            _NativeIdCaptureOverlay.showTextHints
        set(value) {
            _NativeIdCaptureOverlay.showTextHints = value
        }
    override var textHintPosition: TextHintPosition
        get() =
            _NativeIdCaptureOverlay.textHintPosition
        set(value) {
            _NativeIdCaptureOverlay.textHintPosition = value
        }

    /**
     * Text hints can only be written here, because this adapter offers no getter to read back the
     * hint that was set.
     */
    override fun setBackSideTextHint(text: String) {
        _NativeIdCaptureOverlay.setBackSideTextHint(text)
    }

    override fun setFrontSideTextHint(text: String) {
        _NativeIdCaptureOverlay.setFrontSideTextHint(text)
    }
}
