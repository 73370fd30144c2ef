package com.belritra.datacapture.barcode

import android.content.Context
import android.graphics.drawable.Drawable

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickIcon

/**
 * Pick icon that provides neither a drawable nor a JSON representation.
 */
object NullBarcodePickIcon : BarcodePickIcon {
    /**
     * Always null, so callers must cope with having no drawable.
     */
    override fun getDrawable(context: Context): Drawable? = null

    /**
     * No JSON form either; serializers get null.
     */
    override fun toJson(): String? = null
}
