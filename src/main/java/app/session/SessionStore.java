package app.session;

/**
 * Interface to define a storage of parameters and settings to be used along
 * the usage of the application.
 *
 */
public interface SessionStore {

    /**
     * Initializes values being stored
     */
    void init();

    /**
     * Sets the enabled state of the session
     *
     * @param enabled Whether the service is enabled
     */
    void setEnabled(boolean enabled);

    /**
     * Clears values stored
     */
    void clear();

    /**
     * @return Whether the session is currently enabled
     */
    boolean isEnabled();

    /**
     * Sets the logged in status of the session
     *
     * @param isLoggedIn Defines whether the user is logged in
     */
    void setFlag(boolean isLoggedIn);

    /**
     * Sets or clears the stored value of a key
     *
     * @param selected Whether the key/value pair is stored (true) or dropped (false)
     */
    void setFlag(boolean selected, String key, String value);

    /**
     * Sets the user's credentials
     *
     * @param loggedIn Whether the user is logged in
     * @param username Username
     * @param password Password
     */
    void setCredentials(boolean loggedIn, String username, String password);

    /**
     * @return Whether user is considered as logged in
     */
    boolean isLoggedIn();

    /**
     * Gets a variable's value
     *
     * @param key The variable name
     * @return The requested value
     */
    String getValue(String key);

    /**
     * Resets variables
     */
    void reset();

    /**
     * @return Whether the provided key/value pair matches what is stored
     */
    boolean matches(final String key, final String value);
}
