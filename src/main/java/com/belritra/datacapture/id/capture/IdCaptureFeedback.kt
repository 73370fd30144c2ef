/*
 * Holds the feedback to play for each of the two capture outcomes, captured and rejected, and can
 * round-trip them through JSON. Replacing either feedback releases the previous one first. The
 * default plays a vibration and a success sound on capture and nothing on rejection. `fromJson`
 * starts from that default and overrides only the outcomes present in the input.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.ResourceSound
import com.belritra.datacapture.core.common.feedback.Sound
import com.belritra.datacapture.core.common.feedback.Vibration
import com.belritra.datacapture.core.internal.sdk.common.feedback.FeedbackDeserializer
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.id.R

import org.json.JSONObject

class IdCaptureFeedback private constructor(
    idCapturedFeedback: Feedback,
    idRejectedFeedback: Feedback,
) {

    /**
     * Both outcomes are silent with this public constructor, unlike `defaultFeedback()`.
     */
    constructor() : this(Feedback(null, null), Feedback(null, null))

    var idCaptured: Feedback = idCapturedFeedback
        set(aFeedback) {
            // The outgoing feedback is released before the new one is stored.
            idCaptured.release()
            field = aFeedback
        }

    var idRejected: Feedback = idRejectedFeedback
        set(aFeedback) {
            idRejected.release()
            field = aFeedback
        }

    /**
     * IdCapture's native wrappers call this on every emit, so it must reflect the current property
     * values.
     */
    internal fun getFeedbackByAction(action: IdCaptureFeedback.Action): Feedback {
        return when (action) {
            Action.ID_CAPTURED -> idCaptured
            Action.ID_REJECTED -> idRejected
        }
    }

    internal enum class Action {
        ID_CAPTURED,
        ID_REJECTED
    }

    fun toJson(): String {
        // Each Feedback's own JSON string is reparsed so it nests as an object rather than as an
        // escaped string.
        return JSONObject()
            .put("idCaptured", JSONObject(idCaptured.toJson()))
            .put("idRejected", JSONObject(idRejected.toJson()))
            .toString()
    }

    companion object {

        /**
         * Instantiate a feedback object with default settings.
         */
        @JvmStatic
        fun defaultFeedback(): IdCaptureFeedback {
            // The rejected outcome has no vibration or sound by default. `defaultFailureSound()`
            // is not used here.
            return IdCaptureFeedback(
                Feedback(Vibration.defaultVibration(), defaultSuccessSound()),
                Feedback(null, null)
            )
        }

        /**
         * Default sound that is played when a valid ID was captured.
         */
        @JvmStatic
        fun defaultSuccessSound(): Sound = ResourceSound(R.raw.sc_id_captured)

        /**
         * Default sound that is played when a rejected ID was found.
         */
        @JvmStatic
        fun defaultFailureSound(): Sound = ResourceSound(R.raw.sc_id_rejected)

        @JvmStatic
        fun fromJson(json: JsonValue): IdCaptureFeedback {
            return defaultFeedback().apply {
                // A missing or null key leaves the default in place. A present key goes through
                // the setter, which releases the default feedback it replaces.
                json.getByKeyAsObject(
                    "idCaptured",
                    null
                )?.let { jsonIdCaptured ->
                    idCaptured = FeedbackDeserializer.fromJson(jsonIdCaptured)
                }

                json.getByKeyAsObject(
                    "idRejected",
                    null
                )?.let { jsonRejected ->
                    idRejected = FeedbackDeserializer.fromJson(jsonRejected)
                }
            }
        }
    }
}
