/*
 * Builds a BarcodePickIcon from a bitmap or a resource id, falling back to the supplied default
 * when no usable source is given.
 */
package com.belritra.datacapture.barcode

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickIcon

/**
 * A null bitmap yields defaultValue; any other bitmap is wrapped in BitmapPickIcon.
 */
@JvmName("pickIconFromBitmap")
internal fun PickIconDefaults.pickIconFrom(
    bitmap: Bitmap?,
    defaultValue: BarcodePickIcon
): BarcodePickIcon = bitmap?.let { BitmapPickIcon(it) } ?: defaultValue

/**
 * A resource id of 0 counts as absent and yields defaultValue; any other id is wrapped in
 * ResourcePickIcon as given.
 */
@JvmName("pickIconFromResource")
internal fun PickIconDefaults.pickIconFrom(
    @DrawableRes
    @RawRes
    resId: Int,
    defaultValue: BarcodePickIcon
): BarcodePickIcon = resId.takeIf { it != 0 }?.let { ResourcePickIcon(it) } ?: defaultValue
