/*
 * The outcome of one BlinkID recognition call: success with the library's success type, or failure
 * with the thrown error.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.recognition.RecognitionSuccessType

sealed class BlinkIdResult {
    class Success(val type: RecognitionSuccessType) : BlinkIdResult()
    class Failure(val error: Throwable) : BlinkIdResult()
}
