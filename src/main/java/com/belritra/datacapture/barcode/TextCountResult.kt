/*
 * Text element that pairs a string with a count overriding TextElement's count.
 */
package com.belritra.datacapture.barcode

class TextCountResult internal constructor(
 val text: String,
 override val count: Int
) : TextElement(0)
