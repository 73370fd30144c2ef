/*
 * Text element carrying only a string, passing 0 to TextElement.
 */
package com.belritra.datacapture.barcode

class TextResult internal constructor(
 val text: String
) : TextElement(0)
