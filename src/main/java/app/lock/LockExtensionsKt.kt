package app.lock

import properties.PropertyRef

// The object and property arguments are not used; only the receiver is invoked.
fun ValueProvider.invokeFirst(o: Any?, p: PropertyRef): Any? {
    return this.invoke()
}

/**
 * Like invokeFirst, this ignores the object and property arguments.
 */
fun ValueFactory.invokeSecond(o: Any?, p: PropertyRef): Any? {
    return this.invoke()
}
