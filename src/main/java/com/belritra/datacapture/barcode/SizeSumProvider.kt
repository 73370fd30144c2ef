/*
 * Adds the small text size to the large padding counted on both sides.
 */
package com.belritra.datacapture.barcode

private object SizeSumProvider : Function0<Int> by {
    LayoutDimensions.textSizeSmall + LayoutDimensions.paddingLarge * 2
}
