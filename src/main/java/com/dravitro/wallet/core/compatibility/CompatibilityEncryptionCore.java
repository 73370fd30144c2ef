/*
 * Holds one process-wide local symmetric key and uses it to encrypt and decrypt strings for
 * callers. The key is persisted in wrapped form: a support key derived from a password or
 * user-validation secret encrypts the key's Base64 bytes with an IV read from shared preferences.
 * Each secret has its own preference, so either one can unlock the same key. Callers must create
 * or initialise the key before calling localEncrypt or localDecrypt, and listeners report when the
 * key becomes available or is missing.
 */
package com.dravitro.wallet.core.compatibility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dravitro.utils.compatibility.CompatibiltyEncryptionInterface;
import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyPasswordPreference;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyUserValidationPreference;

import java.security.Key;

public class CompatibilityEncryptionCore implements CompatibiltyEncryptionInterface {

    /**
     * Null until createLocalKey or a successful init call; every encrypt and decrypt call is
     * guarded on it.
     */
    private Key localKey;

    private static CompatibilityEncryptionCore instance;

    private KeyListener keyListener;

    private KeyNotInitializedListener keyNotInitializedListener;

    /**
     * Lazily creates the single shared instance, so every caller sees the same localKey and
     * listeners.
     */
    public static CompatibilityEncryptionCore get() {
        if (instance == null)
            instance = new CompatibilityEncryptionCore();

        return instance;
    }

    /**
     * Falls back to an empty string when no context is available or the preference is absent.
     */
    private String getIvString() {
        String ivString = "";
        Context ctx = Sparkling18Core.coreManager.authenticationCore.getContext();
        if (ctx != null) {
            SharedPreferences prefs = ctx.getSharedPreferences(Sparkling18Core.coreManager.ambient.getPreferencesName(), Context.MODE_PRIVATE);
            ivString = prefs.getString("nexi_local_iv", "");
        }
        return ivString;
    }

    /**
     * Does nothing for a null or empty secret, leaving localKey unset. Otherwise it unwraps the
     * stored value (read with an empty default) using the secret-derived support key, then
     * Base64-decodes it with default flags.
     */
    private void loadLocalKey(String keyString, Preference preference) {

        if (keyString == null || keyString.isEmpty())
            return;

        //Genero la chiave di codifica e decodifica del chiave locale
        Key supportKey = SecurityUtils.generateSupportEncryptionKey(keyString);

        //Carico la chiave locale criptata e la decodifico tramite Base64 e la chiave di supporto
        byte[] decodedLocalKeyEncoded = Base64.decode(
                SecurityUtils.localDecrypt(
                        Sparkling18Core.coreManager.preferencesManager.retrieveString(preference, ""),
                        supportKey, getIvString())
                , 0);

        // Ricostruisco la chiave locale; se non è valida ne creo una nuova
        try {
            // If the decoded bytes are rejected with IllegalArgumentException, a fresh PBE key
            // with a random salt replaces them. The listener is notified on both paths.
            localKey = SecurityUtils.generateKey(decodedLocalKeyEncoded);
            if (keyListener != null)
                keyListener.onKeyAvailable();
        } catch (IllegalArgumentException e) {
            // The new key is wrapped under the same preference the failed key was read from.
            localKey = SecurityUtils.generatePbeKey(keyString, SecurityUtils.generateRandomSalt());
            storeLocalKey(keyString, preference);
            if (keyListener != null)
                keyListener.onKeyAvailable();
        }
    }

    /**
     * Wrapping needs both a non-empty secret and a loaded key; otherwise nothing is stored.
     */
    private void storeLocalKey(String keyString, Preference preference) {

        if (keyString == null || keyString.isEmpty() || localKey == null)
            return;

        Key supportKey = SecurityUtils.generateSupportEncryptionKey(keyString);
        // Base64-encodes the raw key bytes before encrypting them, which mirrors the decode step
        // in loadLocalKey.
        String encodedKey = SecurityUtils.localEncrypt(Base64.encode(localKey.getEncoded(), 0), supportKey, getIvString());

        Sparkling18Core.coreManager.preferencesManager.store(encodedKey, preference);
    }


    /**
     * Always generates a new random-salt key, even when one is already loaded, and wraps it only
     * under the password preference.
     */
    public void createLocalKey(String password) {
        localKey = SecurityUtils.generatePbeKey(password, SecurityUtils.generateRandomSalt());
        storeLocalKey(password, new LocalKeyPasswordPreference());
        if (keyListener != null)
            keyListener.onKeyAvailable();
    }

    public void initLocalKeyWithPassword(String password) {
        // A no-op once the key is loaded, so the supplied secret is not checked against it.
        if (localKey == null)
            loadLocalKey(password, new LocalKeyPasswordPreference());
    }

    public void initLocalKeyWithUserValidation(String validation) {
        if (localKey == null)
            loadLocalKey(validation, new LocalKeyUserValidationPreference());
    }

    public boolean isLocalKeyInitialized() {
        return localKey != null;
    }

    @Override
    public String localDecrypt(String stringToDecrypt) {
        // With a listener set, the missing key is reported and null is returned. Without one, an
        // IllegalStateException is thrown.
        if (localKey == null) {
            if (keyNotInitializedListener != null)
                keyNotInitializedListener.dispatchLocalKeyNotInitializedEvent();
            else
                throw new IllegalStateException("Local key not initialized");

            return null;
        }
        // Decryption uses the IV from preferences, while localEncrypt uses the IV passed by its
        // caller.
        return SecurityUtils.localDecrypt(stringToDecrypt, localKey, getIvString());
    }

    @Override
    public String localEncrypt(String iv, String stringToEncrypt) {
        if (localKey == null) {
            if (keyNotInitializedListener != null)
                keyNotInitializedListener.dispatchLocalKeyNotInitializedEvent();
            else
                throw new IllegalStateException("Local key not initialized");

            return null;
        }
        return SecurityUtils.localEncrypt(stringToEncrypt, localKey, iv);
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setKeyNotInitializedListener(KeyNotInitializedListener keyNotInitializedListener) {
        this.keyNotInitializedListener = keyNotInitializedListener;
    }

    /**
     * Re-wraps the current key under the given password. If no key is loaded yet, it is first
     * loaded with that same password.
     */
    public void updatePassword(String password) {
        initLocalKeyWithPassword(password);
        storeLocalKey(password, new LocalKeyPasswordPreference());
    }

    public void updateUserValidation(String validation) {
        initLocalKeyWithUserValidation(validation);
        storeLocalKey(validation, new LocalKeyUserValidationPreference());
    }

    /**
     * Wraps the newly created key under both secrets, so either one can later unlock it.
     */
    public void createLocalKey(String password, String validation) {
        createLocalKey(password);
        storeLocalKey(validation, new LocalKeyUserValidationPreference());
    }


    public interface KeyListener {
        void onKeyAvailable();
    }

    public interface KeyNotInitializedListener {
        void dispatchLocalKeyNotInitializedEvent();
    }

}
