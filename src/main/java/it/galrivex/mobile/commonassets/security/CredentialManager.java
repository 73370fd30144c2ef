package it.galrivex.mobile.commonassets.security;

/**
 * Keeps credentials (the user token and the like) as bytes under a key.
 */
public interface CredentialManager {

    /**
     * @return the bytes stored under the key, or null when there are none.
     */
    byte[] load(String key);

    void store(String key, byte[] value);
}
