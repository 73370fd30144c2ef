/*
 * Reads the host's DataCaptureView at each call instead of capturing it at construction.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.ui.DataCaptureView

internal class DataCaptureViewGetter internal constructor(
    private val arg: DotOverlayHost
) : () -> DataCaptureView {
    override fun invoke(): DataCaptureView = this.arg.getDataCaptureView()
}
