/*
 * Property delegate for a nullable Int that refreshes the mini preview after a write only when the
 * value changed, so writing null over null triggers nothing.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview.MiniPreview
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class MiniPreviewObserver(
    initialValue: Int?,
    private val miniPreview: MiniPreview
) : ObservableProperty<Int?>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        if (oldValue != newValue) {
            miniPreview.update()
        }
    }
}
