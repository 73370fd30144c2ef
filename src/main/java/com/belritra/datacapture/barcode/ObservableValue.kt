/*
 * Holds a value and pushes it to subscribers. Every assignment, even of an equal value, notifies
 * all listeners, and each new subscriber gets the current value at once.
 */
package com.belritra.datacapture.barcode

import kotlin.properties.Delegates

internal class ObservableValue<T>(initial: T) : ScanResult<T>, ResultSource<T> {
    private var value: T by Delegates.observable(initial) { _, _, _ -> notifyListeners() }
    private val listeners = mutableListOf<ScanResult<T>>()

    override fun update(newValue: T) {
        updateValue(newValue)
    }

    fun updateValue(newValue: T) {
        value = newValue
    }

    internal fun notifyListeners() {
        listeners.forEach {
            it.update(value)
        }
    }

    fun subscribe(listener: ScanResult<T>): DisposableResultHolder? {
        // A listener that is already subscribed gets null and no repeat callback.
        if (listeners.contains(listener)) return null

        listeners.add(listener)
        listener.update(value)

        return DisposableResultHolder(ResultHolder(this, listener))
    }

    fun unsubscribe(listener: ScanResult<T>?) {
        if (listener in listeners) listeners.remove(listener)
    }
}
