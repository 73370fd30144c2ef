package parser;

/**
 * A Siren entity could not be written as text.
 */
public class SirenWriteException extends Exception {

    public SirenWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
