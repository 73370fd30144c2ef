package com.belritra.datacapture.barcode

/**
 * Function that builds the scan result with a callback bound to the owner.
 */
internal class ScanResultGetter(private val owner: ContextViewBuilder) : () -> Any {
    /**
     * Calls build on every invocation, each time with a new callback bound to owner.
     */
    override fun invoke(): Any {
        return owner.scanResultBuilder.build(
            ScanResultCallback(owner)
        )
    }
}
