package app.session;

/**
 * Events triggered within a session's lifecycle
 *
 */
public interface SessionExpiryListener {

    /**
     * Persisted session expired
     */
    public void onExpired();
}
