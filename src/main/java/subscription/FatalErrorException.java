package subscription;

/**
 * An error after which the screen cannot go on: shown with the fatal title and closed on OK.
 */
public class FatalErrorException extends RuntimeException {

    public FatalErrorException(String message) {
        super(message);
    }
}
