/*
 * Applies FloatRect specs to views and builds animation updaters that move a view from its current
 * spec toward a destination.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal fun View.applySpec(spec: FloatRect) {
    alpha = spec.alpha
    elevation = spec.elevation
    // One scale value drives both axes.
    scaleX = spec.scale
    scaleY = spec.scale
    translationY = spec.translationY
}

internal fun View.createSpecUpdater(destination: FloatRect): (Any?) -> Unit {
    // The start spec is captured once, when the updater is created, not on each frame.
    val start = ViewSpecProvider.specFor(this)
    val interpolator = RectInterpolator(start, destination)
    return AnimatedViewUpdater(RectInterpolatorFunction(interpolator), this)
}
