/*
 * Serialises pick highlight icons into a JSON array, either the default or the selected icon set.
 * For every BarcodePickState the chosen icon is turned into a bitmap, Base64-encoded and stored
 * with the state's JSON name.
 */
package com.belritra.datacapture.barcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickHighlightStyleIconsHolder
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickIcon
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.extensions.toBase64

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
internal fun BarcodePickHighlightStyleIconsHolder.getDefaultIconsJson(): JSONArray? {
    return buildIconsJson { state -> getIconForState(state) }
}

@Throws(JSONException::class)
internal fun BarcodePickHighlightStyleIconsHolder.getSelectedIconsJson(): JSONArray? {
    return buildIconsJson { state -> getSelectedIconForState(state) }
}

@Throws(JSONException::class)
private fun buildIconsJson(
    iconProvider: (BarcodePickState) -> BarcodePickIcon
): JSONArray? {
    val jsonArray = JSONArray()
    // Entries follow the declaration order of BarcodePickState, with at most one per state.
    for (state in BarcodePickState.values()) {
        val icon = iconProvider(state)
        // States mapped to NullBarcodePickIcon have no icon and produce no entry.
        if (icon == NullBarcodePickIcon) continue
        val drawable = icon.getDrawable(AppAndroidEnvironment.applicationContext)
        var bitmap: Bitmap? = null
        if (drawable != null) {
            if (drawable is BitmapDrawable) {
                bitmap = drawable.bitmap
            } else {
                // Non-bitmap drawables are rasterised at their intrinsic size onto a new ARGB_8888
                // bitmap.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable.draw(canvas)
            }
        }
        // A null drawable leaves the bitmap null, so that state is skipped too.
        if (bitmap == null) {
            continue
        }
        val jsonObject = JSONObject()
        jsonObject.put("barcodePickState", state.toJsonString())
        jsonObject.put("icon", bitmap.toBase64())
        jsonArray.put(jsonObject)
    }
    // Returns null rather than an empty array when no state produced an icon.
    return if (jsonArray.length() > 0) jsonArray else null
}
