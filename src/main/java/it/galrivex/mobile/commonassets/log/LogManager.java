package it.galrivex.mobile.commonassets.log;

/**
 * Receives the app's log lines (priority as in android.util.Log) to keep them for upload.
 */
public interface LogManager {

    void log(int priority, String tag, String message);
}
