package parser;

/**
 * A Siren entity could not be read: the text is not a Siren entity.
 */
public class LoadException extends Exception {

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
