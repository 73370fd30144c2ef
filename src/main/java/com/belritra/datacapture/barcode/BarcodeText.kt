/*
 * Holds a string and its count, passing 0 to TextElement.
 */
package com.belritra.datacapture.barcode

internal class BarcodeText(private val text: String, override val count: Int) : TextElement(0) {
    fun getText(): String = text
}
