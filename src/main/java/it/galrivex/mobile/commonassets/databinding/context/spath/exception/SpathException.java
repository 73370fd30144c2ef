package it.galrivex.mobile.commonassets.databinding.context.spath.exception;

/**
 * A Siren path (spath) that cannot be parsed or resolved.
 */
public class SpathException extends Exception {

    public SpathException(String message) {
        super(message);
    }

    public SpathException(String message, Throwable cause) {
        super(message, cause);
    }
}
