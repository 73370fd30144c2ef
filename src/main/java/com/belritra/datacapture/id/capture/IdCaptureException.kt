/*
 * Unchecked exception that pairs a message with a Kind classifying the failure.
 */
package com.belritra.datacapture.id.capture

class IdCaptureException(
    val kind: Kind,
    message: String,
) : RuntimeException(message) {
    enum class Kind {
        UNDEFINED,
        INITIALIZATION_ERROR,
        PARSING_ERROR
    }
}
