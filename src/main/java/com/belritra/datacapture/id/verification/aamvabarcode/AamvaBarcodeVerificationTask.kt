/*
 * Holds the outcome of one verification and passes it to a success handler or a failure handler.
 * Setting a result clears any stored error, and setting an error clears any stored result.
 * Registering a handler after the outcome has arrived runs it at once with the stored value. Each
 * registration replaces the earlier handler on that side.
 */
package com.belritra.datacapture.id.verification.aamvabarcode

class AamvaBarcodeVerificationTask private constructor() {
    private var result: AamvaBarcodeVerificationResult? = null
    private var error: Throwable? = null

    private var onSuccess: (AamvaBarcodeVerificationResult) -> Unit = {}
    private var onFailure: (Throwable) -> Unit = {}

    fun _setError(error: Throwable) {
        this.error = error
        this.result = null
        onFailure.invoke(error)
    }

    fun _setResult(result: AamvaBarcodeVerificationResult) {
        this.result = result
        this.error = null
        onSuccess.invoke(result)
    }

    fun doOnConnectionFailure(action: (Throwable) -> Unit) {
        onFailure = action
        error?.let { action.invoke(it) }
    }

    fun doOnVerificationResult(action: (AamvaBarcodeVerificationResult) -> Unit) {
        onSuccess = action
        result?.let { action.invoke(it) }
    }

    companion object {
        fun _create() = AamvaBarcodeVerificationTask()
    }
}
