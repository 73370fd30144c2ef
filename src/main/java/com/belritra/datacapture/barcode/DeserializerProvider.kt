/*
 * Wraps an existing BarcodeFindDeserializer as a supplier that returns that same instance on every
 * call.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.serialization.BarcodeFindDeserializer

internal class DeserializerProvider(
    private val owner: BarcodeFindDeserializer
) : () -> BarcodeFindDeserializer {
    override fun invoke(): BarcodeFindDeserializer = owner
}
