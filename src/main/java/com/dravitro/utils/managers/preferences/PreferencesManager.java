package com.dravitro.utils.managers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.data.TypeUtils;
import com.dravitro.utils.managers.preferences.base.Preference;

import java.util.Map;

/**
 * Class used to store key-value data inside preferences in a simple way.
 */
public class PreferencesManager {

    /**
     * The preferences where all preferences will be stored.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The {@link EncryptionCore} used to encrypt and decrypt the data stored.
     */
    private EncryptionCore encryptionCore;

    /**
     * Creates a {@link PreferencesManager} with the params given.
     * Opens or creates a preferences file with context and name given.
     *
     * @param context Used for opening or creating a preferences file.
     * @param name Name of the preferences file.
     * @param encryptionCore Used to handle encryption and decryption of values.
     */
    public PreferencesManager(Context context, String name, EncryptionCore encryptionCore) {
        // Fails at construction rather than on the first read or write.
        if (context == null) {
            throw new RuntimeException("Context passed as parameter to PreferencesManager"
                                               + " should not be null.");
        }
        if ((name == null) || name.isEmpty()) {
            throw new RuntimeException("Preferences name passed as parameter to PreferencesManager"
                                               + " should not be null or empty.");
        }
        if (encryptionCore == null) {
            throw new RuntimeException("EncryptionCore passed as parameter to PreferencesManager"
                                               + " should not be null.");
        }

        this.encryptionCore = encryptionCore;
        // MODE_PRIVATE keeps the file readable only by the calling app.
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Decrypts an Object given the {@link Preference} for the decryption type.
     *
     * @param object The object to be decrypted.
     * @param preference For knowing the decryption type.
     * @return The decrypted object if necessary.
     */
    private String handleDecryption(Object object, Preference preference) {
        String result = null;
        // A null encryption value throws NullPointerException. Any constant not listed here yields
        // null, which callers treat as "no value".
        switch (preference.encryption) {
            case ENCRYPTED:
                // A null result from decryption makes the retrieve methods fall back to the
                // default value.
                result = encryptionCore.localDecrypt(TypeUtils.parseObject(object));
                break;
            // FINGERPRINT values are stored and read as plain text, the same as NONE.
            case FINGERPRINT:
            case NONE:
                result = TypeUtils.parseObject(object);
                break;
        }
        return result;
    }

    /**
     * Encrypts an Object given the {@link Preference} for the encryption type.
     *
     * @param object The object to be encrypted.
     * @param preference For knowing the encryption type.
     * @return The encrypted object if necessary.
     */
    private String handleEncryption(Object object, Preference preference) {
        String result = null;
        switch (preference.encryption) {
            case ENCRYPTED:
                result = encryptionCore.localEncrypt(TypeUtils.parseObject(object));
                break;
            case FINGERPRINT:
            case NONE:
                result = TypeUtils.parseObject(object);
                break;
        }
        return result;
    }

    /**
     * Removes all existing preferences.
     */
    public void clearPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Removes every key in the file, including keys not written through this class.
        for (Map.Entry<String, ?> p : sharedPreferences.getAll().entrySet()) {
            editor.remove(p.getKey());
        }

        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Checks if an preference exists given a {@link Preference}.
     *
     * @param preference The preference to check if exists.
     * @return True if exists when the preference was stored.
     */
    public Boolean hasPreference(Preference preference) {
        Boolean hasPreference = false;

        // Checks only that a string is stored; it does not decrypt, so a value that cannot be
        // decrypted still counts as present.
        if (sharedPreferences.getString(preference.name, null) != null) {
            hasPreference = true;
        }

        return hasPreference;
    }

    /**
     * Removes an existing preference.
     *
     * @param preference The preference to be removed.
     */
    public void remove(Preference preference) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(preference.name);

        editor.apply();
    }

    /**
     * Returns the Boolean value of the preference or the {@param defaultValue} if not found.
     *
     * @param preference For knowing if the object was encrypted when stored.
     * @param defaultValue The default value to be returned in case no value is stored.
     * @return The value stored or the default one.
     */
    public Boolean retrieveBoolean(Preference preference, Boolean defaultValue) {
        String aString = sharedPreferences.getString(preference.name, null);

        if (aString != null) {
            // Decrypts with the preference's current encryption type. Values written under a
            // different type are read with the wrong mode.
            aString = handleDecryption(aString, preference);
        }
        if (aString == null) {
            // The default goes through the same string-to-value parse as a stored value.
            aString = TypeUtils.booleanToString(defaultValue);
        }

        return TypeUtils.stringToBoolean(aString, defaultValue);
    }

    /**
     * Returns the String value of the preference or the {@param defaultValue} if not found.
     *
     * @param preference For knowing if the object was encrypted when stored.
     * @param defaultValue The default value to be returned in case no value is stored.
     * @return The value stored or the default one.
     */
    public String retrieveString(Preference preference, String defaultValue) {
        String aString = sharedPreferences.getString(preference.name, null);

        if (aString != null) {
            aString = handleDecryption(aString, preference);
        }

        if (aString == null) {
            // Strings need no conversion, so the default is returned as is.
            aString = defaultValue;
        }

        return aString;
    }

    /**
     * Returns the Integer value of the preference or the {@param defaultValue} if not found.
     *
     * @param preference For knowing if the object was encrypted when stored.
     * @param defaultValue The default value to be returned in case no value is stored.
     * @return The value stored or the default one.
     */
    public Integer retrieveInteger(Preference preference, Integer defaultValue) {
        String aString = sharedPreferences.getString(preference.name, null);

        if (aString != null) {
            aString = handleDecryption(aString, preference);
        }
        if (aString == null) {
            aString = TypeUtils.integerToString(defaultValue);
        }

        return TypeUtils.stringToInteger(aString, defaultValue);
    }

    /**
     * Returns the Long value of the preference or the {@param defaultValue} if not found.
     *
     * @param preference For knowing if the object was encrypted when stored.
     * @param defaultValue The default value to be returned in case no value is stored.
     * @return The value stored or the default one.
     */
    public Long retrieveLong(Preference preference, Long defaultValue) {
        String aString = sharedPreferences.getString(preference.name, null);

        if (aString != null) {
            aString = handleDecryption(aString, preference);
        }
        if (aString == null) {
            aString = TypeUtils.longToString(defaultValue);
        }

        return TypeUtils.stringToLong(aString, defaultValue);
    }

    /**
     * Stores an Object as a String value.
     *
     * @param obj Object to be stored as a string.
     * @param preference Wich preference is relative to.
     */
    public void store(Object obj, Preference preference) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Values are kept as strings, so the retrieve method used later must match the type that
        // was stored.
        String aString = handleEncryption(obj, preference);

        // A null string is the same as remove(), so storing null, or a null from encryption,
        // deletes the key.
        editor.putString(preference.name, aString);

        editor.apply();
    }
}
