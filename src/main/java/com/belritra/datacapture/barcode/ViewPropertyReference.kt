/*
 * Reads and replaces the view held by a ScanViewAttachment through get and set.
 */
package com.belritra.datacapture.barcode

import android.view.View

private class ViewPropertyReference(
    private val receiver: ScanViewAttachment
) {
    fun get(): View = receiver.view
    fun set(value: View) {
        receiver.view = value
    }
}
