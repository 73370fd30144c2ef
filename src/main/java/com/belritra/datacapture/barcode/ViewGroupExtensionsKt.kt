/*
 * Reports whether the given view is a direct child of this ViewGroup; indexOfChild returns -1 when
 * it is not.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup

internal fun ViewGroup.containsChild(view: ViewGroup): Boolean {
    return indexOfChild(view) > -1
}
