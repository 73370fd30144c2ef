/*
 * Picks the ID capture backend at runtime from what is on the classpath and which native libraries
 * load.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.internal.module.BlinkIdBackend
import com.belritra.datacapture.id.internal.module.BlinkIdUnsupportedAbiBackend
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend

const val BLINK_ID_BACKEND_CLASS = "com.belritra.datacapture.id.internal.module.BlinkIdBackend"
const val MICROBLINK_SDK_CLASS = "com.microblink.blinkid.MicroblinkSDK"

/**
 * Returns null when the Microblink SDK class is absent, an unsupported-ABI backend when native
 * linking fails, and otherwise a new BlinkIdBackend.
 */
fun blinkIdBackendOrNull(): NativeIdCaptureBackend? {
    try {
        Class.forName(MICROBLINK_SDK_CLASS)
        // Touching the companion loads the backend, so a missing native library fails here
        BlinkIdBackend.Companion
    } catch (_: ClassNotFoundException) {
        return null
    } catch (_: UnsatisfiedLinkError) {
        return BlinkIdUnsupportedAbiBackend()
    }
    // Reached only when both checks passed; the backend is built through its public no-argument
    // constructor by reflection.
    return BlinkIdBackend::class.java.getConstructor().newInstance() as NativeIdCaptureBackend
}
