/*
 * Creates a view from the factory, adds it to a parent, and places it within that parent through
 * the positioner.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.View
import android.view.ViewGroup

internal class ScanViewAttachment(
    private val positioner: BarcodePickIconDefaults,
    private val factory: (Context) -> View,
) {
    companion object;
    lateinit var view: View
    lateinit var parent: ViewGroup

    /**
     * attachTo must run first, because the lateinit view and parent throw if they are read before
     * assignment.
     */
    fun reposition() {
        positioner.position(view, parent)
    }

    fun attachTo(parent: ViewGroup) {
        view = factory(parent.context)
        parent.addView(view)
        // The parent is stored before reposition because reposition reads it.
        this.parent = parent
        reposition()
    }
}
