package app.callback;

/**
 * Receiver of integer data
 */
public interface IntCallback {

    /**
     * Receives a primitive int, so a null value can never arrive.
     */
    void onValue(int value);

}
