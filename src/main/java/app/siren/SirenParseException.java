/*
 * Checked exception that carries a message, a cause, or both, passed unchanged to the matching
 * Exception constructors.
 */
package app.siren;

public class SirenParseException extends Exception {

    public SirenParseException(String detailMessage) {
        super(detailMessage);
    }

    public SirenParseException(Throwable throwable) {
        super(throwable);
    }

    public SirenParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
