package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.common.feedback.Feedback;
import com.belritra.datacapture.core.common.feedback.ResourceSound;
import com.belritra.datacapture.core.common.feedback.Vibration;

/** Feedback factory */
public abstract class FeedbackFactory {

    /**
     * The feedback for count
     * @param sound  true if sound
     * @param vibrate  true if vibrate
     * @return the new feedback.
     */
    public static Feedback createCountFeedback(boolean sound, boolean vibrate) {
        // A false flag passes null for that part, so both false gives feedback with neither
        // vibration nor sound. A new Feedback is built on each call.
        return new Feedback(vibrate ? Vibration.Companion.defaultVibration() : null,
                sound ? new ResourceSound(com.belritra.datacapture.barcode.AppResources.raw.sc_barcode_count_success) : null);
    }

    /**
     * The feedback for find
     * @param sound  true if sound
     * @param vibrate  true if vibrate
     * @return the new feedback.
     */
    public static Feedback createFindFeedback(boolean sound, boolean vibrate) {
        // Works the same way as the count feedback but plays the find sound resource.
        return new Feedback(vibrate ? Vibration.Companion.defaultVibration() : null,
                sound ? new ResourceSound(com.belritra.datacapture.barcode.AppResources.raw.sc_barcode_find_found) : null);
    }

}
