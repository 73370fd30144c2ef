/*
 * Outcomes of one recognition step: nothing found, a captured ID, an ID only located in the frame
 * (its wrong-side flag defaults to false), or an initialization failure with an optional message.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

sealed class RecognitionResult {
    object None : RecognitionResult()
    class Success(val capturedId: NativeCapturedId) : RecognitionResult()
    class IdLocalized(
        val localizedId: NativeLocalizedOnlyId,
        val isScanningWrongSide: Boolean = false
    ) : RecognitionResult()
    class InitializationFailure(val message: String?) : RecognitionResult()
}
