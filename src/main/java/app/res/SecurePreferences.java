package app.res;

/**
 * The app's private key-value settings (tokens, flags, the backend's base URL).
 */
public interface SecurePreferences {

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    long getLong(String key, long defValue);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putLong(String key, long value);

    void put(String key, boolean value);

    void remove(String key);
}
