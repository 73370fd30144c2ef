package com.belritra.datacapture.barcode.find.serialization

// Function that always returns the value it was created with.
private class ValueProvider<T>(private val value: T) : () -> T {
    /**
     * Returns the stored reference itself on every call, including null when T is nullable.
     */
    override fun invoke(): T = value
}
