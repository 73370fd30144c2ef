/*
 * Implements the find-mode deserializer helper. It creates default settings and a mode built from
 * fresh default settings, and applies settings to the mode. It reads feedback from JSON, falling
 * back to the default feedback for any field that is absent.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.find.capture.BarcodeFind
import com.belritra.datacapture.barcode.find.capture.BarcodeFindSettings
import com.belritra.datacapture.barcode.find.feedback.BarcodeFindFeedback
import com.belritra.datacapture.barcode.internal.module.find.serialization.BarcodeFindDeserializerHelper
import com.belritra.datacapture.core.internal.sdk.common.feedback.FeedbackDeserializer
import com.belritra.datacapture.core.json.JsonValue

internal class BarcodeFindDeserializer2 : BarcodeFindDeserializerHelper {
    override fun createSettings(): BarcodeFindSettings = BarcodeFindSettings()

    override fun applyJsonSettings(settings: BarcodeFindSettings, json: JsonValue) = with(settings) {}

    override fun createMode(): BarcodeFind = BarcodeFind(BarcodeFindSettings())

    override fun applySettings(mode: BarcodeFind, settings: BarcodeFindSettings) {
        mode.applySettings(settings)
    }

    /**
     * Without a "feedback" key, the mode's current feedback is left untouched. Example:
     * {"feedback":{"found":{…}}} parses found from JSON and takes itemListUpdated from
     * defaultFeedback().
     */
    override fun applyFeedbackFromJson(mode: BarcodeFind, json: JsonValue) {
        if (json.contains("feedback")) {
            val feedbackJson = json.requireByKey("feedback")
            val defaultFeedback = BarcodeFindFeedback.defaultFeedback()
            val found = if (feedbackJson.contains("found")) {
                FeedbackDeserializer.fromJson(feedbackJson.requireByKey("found"))
            } else {
                defaultFeedback.found
            }
            val itemListUpdated = if (feedbackJson.contains("itemListUpdated")) {
                FeedbackDeserializer.fromJson(feedbackJson.requireByKey("itemListUpdated"))
            } else {
                defaultFeedback.itemListUpdated
            }

            // A new BarcodeFindFeedback receives both values, so both fields are replaced even
            // when only one was given in the JSON.
            mode.feedback = BarcodeFindFeedback().apply {
                this.found = found
                this.itemListUpdated = itemListUpdated
            }
        }
    }

    override fun clear() = Unit
}
