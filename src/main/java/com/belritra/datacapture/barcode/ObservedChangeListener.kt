/*
 * Property delegate that, after each assignment, asks its owning observable value to notify
 * listeners, but only when the new value is not equal to the old one.
 */
package com.belritra.datacapture.barcode

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ObservedChangeListener(
    initialValue: Any?,
    private val owner: ObservableValue<*>
) : ObservableProperty<Any?>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        if (newValue != oldValue) {
            owner.notifyListeners()
        }
    }
}
