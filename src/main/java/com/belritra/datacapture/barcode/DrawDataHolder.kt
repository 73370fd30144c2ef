/*
 * Pairs draw data, exposed as a PathContainer, with an optional target that may be null.
 */
package com.belritra.datacapture.barcode

internal class DrawDataHolder(
    private val target: DrawTarget?,
    drawData: DrawData
) {

    private val drawData: PathContainer = drawData

    fun getDrawData(): PathContainer = drawData

    fun getTarget(): DrawTarget? = target
}
