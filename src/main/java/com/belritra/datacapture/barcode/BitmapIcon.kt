/*
 * Pick icon backed by a bitmap. The drawable is built on first request and then reused, the JSON
 * form is the bitmap as Base64, and equality follows the bitmap.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickIcon
import com.belritra.datacapture.core.internal.sdk.extensions.toBase64

internal class BitmapIcon(private val bitmap: Bitmap) : BarcodePickIcon {

    private var drawable: BitmapDrawable? = null

    override fun getDrawable(context: Context): Drawable {
        // The cached drawable keeps the resources of the first context passed, and later contexts
        // are ignored.
        drawable?.let { return it }
        return BitmapDrawable(context.resources, bitmap).also { drawable = it }
    }

    override fun toJson(): String {
        return bitmap.toBase64()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BitmapIcon

        // Icons match only when Bitmap.equals holds for their bitmaps, which keeps hashCode
        // consistent.
        if (bitmap != other.bitmap) return false

        return true
    }

    override fun hashCode(): Int {
        return bitmap.hashCode()
    }
}
