package it.galrivex.mobile.commonassets.binding.error;

/**
 * A request failed because the device is offline and no cached answer was at hand.
 */
public class OfflineException extends Exception {

    public OfflineException(String message) {
        super(message);
    }
}
