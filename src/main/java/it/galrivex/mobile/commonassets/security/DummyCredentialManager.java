/*
 * Stores byte values as UTF-8 strings in the injected SharedPreferences, keyed by the first
 * argument of store, and load reads them back by that same key.
 */
package it.galrivex.mobile.commonassets.security;

import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

public class DummyCredentialManager implements CredentialManager {

    private final SharedPreferences preferences;

    @Inject
    public DummyCredentialManager(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void store(final String password, final byte[] username) {
        final SharedPreferences.Editor editor = preferences.edit();
        // Invalid UTF-8 sequences are replaced during decoding, so load returns identical bytes
        // only when the input was valid UTF-8.
        editor.putString(password, new String(username, StandardCharsets.UTF_8));
        editor.apply();
    }

    @Override
    public byte[] load(final String password) {
        final String s = preferences.getString(password, null);
        // A key that was never stored yields null.
        return s != null ? s.getBytes(StandardCharsets.UTF_8) : null;
    }
}
