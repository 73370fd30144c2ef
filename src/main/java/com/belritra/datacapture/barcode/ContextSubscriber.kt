/*
 * Observes the owner's native context and passes each value to updateContext.
 */
package com.belritra.datacapture.barcode

private class ContextSubscriber(private val owner: ContextBinding) : Function0<DisposableResultHolder?> by {
    owner.nativeContext.observe {
        owner.updateContext(it)
    }
}
