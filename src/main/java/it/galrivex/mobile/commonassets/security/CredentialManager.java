package it.galrivex.mobile.commonassets.security;

import java.security.GeneralSecurityException;

/**
 * Keeps credentials (the user token and the like) as bytes under a key.
 */
public interface CredentialManager {

    /**
     * @return the bytes stored under the key, or null when there are none.
     */
    byte[] load(String key) throws GeneralSecurityException;

    void store(String key, byte[] value) throws GeneralSecurityException;
}
