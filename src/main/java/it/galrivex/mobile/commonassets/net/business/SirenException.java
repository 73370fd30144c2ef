package it.galrivex.mobile.commonassets.net.business;

/**
 * A request of the generation A runtime failed: transport, status or parse error.
 */
public class SirenException extends Exception {

    public SirenException(String message) {
        super(message);
    }

    public SirenException(Throwable cause) {
        super(cause);
    }

    public SirenException(String message, Throwable cause) {
        super(message, cause);
    }
}
