/*
 * Checked exception that carries a message, a cause, or both, passed unchanged to the matching
 * Exception constructors.
 */
package app.siren;

public class SirenCacheException extends Exception {

    public SirenCacheException(String detailMessage) {
        super(detailMessage);
    }

    public SirenCacheException(Throwable throwable) {
        super(throwable);
    }

    public SirenCacheException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
