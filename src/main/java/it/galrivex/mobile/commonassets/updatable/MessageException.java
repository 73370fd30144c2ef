package it.galrivex.mobile.commonassets.updatable;

/**
 * An error whose message is meant for the user, shown as it is.
 */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }
}
