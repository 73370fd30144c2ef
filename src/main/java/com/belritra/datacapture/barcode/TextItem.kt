/*
 * Text element that holds a string and always passes 0 to its base.
 */
package com.belritra.datacapture.barcode

class TextItem(val text: String) : TextElement(0)
