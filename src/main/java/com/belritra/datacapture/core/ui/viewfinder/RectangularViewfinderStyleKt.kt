/*
 * Converts rectangular viewfinder corner styles between the native and public enums, in both
 * directions, mapping SQUARE to SQUARE and ROUNDED to ROUNDED.
 */
@file:JvmName("RectangularViewfinderStyleKt")

package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinderStyle

/**
 * With no else branch, a new constant on either enum must be given an explicit mapping here.
 */
fun NativeRectangularViewfinderStyle.fromNative(): RectangularViewfinderStyle = when(this) {
    NativeRectangularViewfinderStyle.SQUARE -> RectangularViewfinderStyle.SQUARE
    NativeRectangularViewfinderStyle.ROUNDED -> RectangularViewfinderStyle.ROUNDED
}

fun RectangularViewfinderStyle.toNative(): NativeRectangularViewfinderStyle = when(this) {
    RectangularViewfinderStyle.SQUARE -> NativeRectangularViewfinderStyle.SQUARE
    RectangularViewfinderStyle.ROUNDED -> NativeRectangularViewfinderStyle.ROUNDED
}
