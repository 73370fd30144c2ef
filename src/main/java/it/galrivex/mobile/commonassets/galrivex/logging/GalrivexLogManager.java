package it.galrivex.mobile.commonassets.galrivex.logging;

import android.content.Context;
import android.util.Log;

import it.galrivex.mobile.commonassets.log.LogManager;

/**
 * Passes the app's log messages of at least the given priority to the system log, each cut to the
 * given length.
 */
public class GalrivexLogManager implements LogManager {

    private final int maxLength;
    private final int minPriority;

    public GalrivexLogManager(Context context, int maxLength, int minPriority) {
        this.maxLength = maxLength;
        this.minPriority = minPriority;
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (priority >= minPriority && message != null) {
            Log.println(priority, tag == null ? "Galrivex" : tag,
                    message.length() > maxLength ? message.substring(0, maxLength) : message);
        }
    }
}
