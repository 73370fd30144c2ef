/*
 * Holds a text together with an offset and a length.
 */
package com.belritra.datacapture.barcode

internal class PickTextInfo(val offset: Int, val length: Int, val text: String)
