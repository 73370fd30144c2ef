/*
 * Converts rectangular viewfinder line styles between the native enum and the public enum, in both
 * directions, mapping LIGHT to LIGHT and BOLD to BOLD.
 */
@file:JvmName("RectangularViewfinderLineStyleKt")

package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinderLineStyle

/**
 * The when has no else branch, so a constant added to either enum stops this from compiling until
 * it is mapped.
 */
fun NativeRectangularViewfinderLineStyle.fromNative(): RectangularViewfinderLineStyle = when(this) {
    NativeRectangularViewfinderLineStyle.LIGHT -> RectangularViewfinderLineStyle.LIGHT
    NativeRectangularViewfinderLineStyle.BOLD -> RectangularViewfinderLineStyle.BOLD
}

fun RectangularViewfinderLineStyle.toNative(): NativeRectangularViewfinderLineStyle = when(this) {
    RectangularViewfinderLineStyle.LIGHT -> NativeRectangularViewfinderLineStyle.LIGHT
    RectangularViewfinderLineStyle.BOLD -> NativeRectangularViewfinderLineStyle.BOLD
}
