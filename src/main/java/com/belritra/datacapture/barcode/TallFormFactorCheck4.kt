/*
 * True when the view is taller than it is wide; a square view gives false.
 */
package com.belritra.datacapture.barcode

import android.view.View

internal object TallFormFactorCheck4 : (View) -> Boolean {
    override fun invoke(view: View): Boolean = view.height > view.width
}
