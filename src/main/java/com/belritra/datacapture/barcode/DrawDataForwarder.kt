/*
 * Adapts a FrameData callback so it can take DrawData, passing on only its frameData.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.data.FrameData

private class DrawDataForwarder(
    private val callback: (FrameData) -> Unit
) : (DrawData) -> Unit {
    override fun invoke(drawData: DrawData) = callback.invoke(drawData.frameData)
}
