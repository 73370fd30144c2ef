/*
 * Implements SecurePreferences over one private SharedPreferences file named "secure_preferences".
 * Each getter returns its default when the key is absent, and each writer opens its own editor and
 * commits it with apply.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.res.SecurePreferences;

/**
 * The app's private settings, kept in the application's own preferences file.
 */
public class EncryptedPreferencesManager implements SecurePreferences {

    private final SharedPreferences preferences;

    public EncryptedPreferencesManager(Context context) {
        // Using the application context keeps this long-lived manager from holding on to an
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences("secure_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        // apply updates the in-memory map at once, so a read right after sees the value, and
        // writes to disk in the background without reporting any failure.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
