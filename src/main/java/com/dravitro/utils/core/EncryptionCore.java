/*
 * Encrypts and decrypts strings for local storage with an RSA key pair kept in the Android
 * keystore under the alias from Ambient. It also offers web encryption, which passes a key set by
 * initWebKey to SecurityUtils. localEncrypt and localDecrypt use the keystore on API 18 and later
 * while useKeystore is true; otherwise they go to an optional compatibility interface, and without
 * one the input is returned unchanged. The key pair is created on first use or by initLocalKey,
 * with one generator spec for API 18 to 22 and another for 23 and later. Checked failures are
 * printed and give null, and provider failures during key generation dispatch
 * KEYSTORE_NOT_INITIALIZED through the optional event manager.
 */
package com.dravitro.utils.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dravitro.utils.compatibility.CompatibiltyEncryptionInterface;
import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.wallet.managers.events.Events;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class EncryptionCore {

    private static final String ANDROID_KEYSTORE_TYPE = "AndroidKeyStore";

    // There are two ways to encrypt/decrypt data based on the device SDK version.
    private static final String TRANSFORMATION_ALGORITHM = KeyProperties.KEY_ALGORITHM_RSA + "/" +
            KeyProperties.BLOCK_MODE_ECB + "/" +
            KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1;

    /**
     * Used by the fallback paths; when it is null, those paths return their input unchanged.
     */
    private CompatibiltyEncryptionInterface compatibiltyEncryptionInterface;
    private Context context;
    private EventManager eventManager;
    private String keyAlias;
    private KeyStore keyStore;
    private String preferencesName;
    /**
     * Starts true, and setUseKeystore can change it at any time, so a value encrypted under one
     * setting is decrypted through the other path if the flag changes in between.
     */
    private boolean useKeystore;
    /**
     * Null until initWebKey runs; webEncrypt and webDecrypt pass it as is to SecurityUtils.
     */
    private Key webKey;

    public EncryptionCore(Context context, Ambient ambient) {
        this.context = context;
        keyAlias = ambient.getEncryptionKeyName();
        preferencesName = ambient.getPreferencesName();
        useKeystore = true;

        // The Android keystore must be loaded with a null parameter before aliases can be queried.
        // On failure the error is only printed; the key generators and deleteKey check for a null
        // keyStore.
        try {
            this.keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_TYPE);
            keyStore.load(null);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty input are returned as is without entering either path.
     */
    private String decrypt(String encryptedData) {
        if (encryptedData != null && !encryptedData.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && useKeystore) {
                encryptedData = decryptNewAPI(encryptedData);
            } else {
                encryptedData = decryptOldAPI(encryptedData);
            }
        }
        return encryptedData;
    }

    /**
     * Creates the key pair if it is missing, decodes the Base64 input, decrypts it with the
     * private key and reads the bytes as UTF-8. Any caught exception leaves the result null, e.g.
     * for text that was never encrypted with this key.
     */
    private String decryptNewAPI(String encryptedData) {
        String decodedData = null;
        if (encryptedData != null && !encryptedData.isEmpty()) {
            try {
                if (!keyStore.containsAlias(keyAlias)) {
                    // Create new key if needed
                    generateKey(keyAlias);
                }
                // Android keystore entries take no password, so the protection parameter is null.
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION_ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
                byte[] decodeBytes = cipher.doFinal(Base64.decode(encryptedData, 0));
                decodedData = new String(decodeBytes, 0, decodeBytes.length, StandardCharsets.UTF_8);
            } catch (IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException | InvalidKeyException
                    | NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException e) {
                e.printStackTrace();
            }
        }
        return decodedData;
    }

    /**
     * Mirrors encryptOldAPI, so with no interface set, plain text round-trips unchanged.
     */
    private String decryptOldAPI(String encryptedData) {
        String decodedData;

        if (compatibiltyEncryptionInterface != null) {
            decodedData = compatibiltyEncryptionInterface.localDecrypt(encryptedData);
        } else {
            decodedData = encryptedData;
        }

        return decodedData;
    }

    /**
     * Same routing as decrypt, so both directions take the same path as long as useKeystore and
     * the SDK level are unchanged.
     */
    private String encrypt(String decryptData) {
        if (decryptData != null && !decryptData.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && useKeystore) {
                decryptData = encryptNewAPI(decryptData);
            } else {
                decryptData = encryptOldAPI(decryptData);
            }
        }
        return decryptData;
    }

    /**
     * Encrypts with the public key from the entry's certificate, so only the keystore's private
     * key can decrypt. PKCS1 encryption padding is random, so the same string gives different
     * output on each call.
     */
    private String encryptNewAPI(String decryptData) {
        String encodedData = null;
        if (decryptData != null && !decryptData.isEmpty()) {
            try {
                if (!keyStore.containsAlias(keyAlias)) {
                    // Create new key if needed
                    generateKey(keyAlias);
                }
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                PublicKey publicKey = entry.getCertificate().getPublicKey();

                Cipher cipher = Cipher.getInstance(TRANSFORMATION_ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // The whole UTF-8 input must fit in one RSA block; longer input makes doFinal
                // throw IllegalBlockSizeException, which is caught, and null is returned.
                byte[] cipherBytes = cipher.doFinal(decryptData.getBytes(StandardCharsets.UTF_8));

                // Flag 0 is Base64.DEFAULT, which wraps lines in the output; decryptNewAPI decodes
                // with the same flag, which accepts them.
                encodedData = Base64.encodeToString(cipherBytes, 0);
            } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | NoSuchAlgorithmException
                    | NoSuchPaddingException | UnrecoverableEntryException | KeyStoreException e) {
                e.printStackTrace();
            }
        }
        return encodedData;
    }

    private String encryptOldAPI(String decryptData) {
        String encodedData;

        if (compatibiltyEncryptionInterface != null) {
            // The IV is read from preferences on every call, so a newly stored IV applies to the
            // next encryption.
            encodedData = compatibiltyEncryptionInterface.localEncrypt(getIvString(), decryptData);
        } else {
            encodedData = decryptData;
        }

        return encodedData;
    }

    /**
     * Below API 18 neither branch runs and no key is made, which fits encrypt and decrypt never
     * taking the keystore path there.
     */
    private void generateKey(String aliasKey) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            generateKeyAPI18(aliasKey);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            generateKeyAPI23(aliasKey);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void generateKeyAPI18(String aliasKey) {
        try {
            // Generates only when the alias is absent, so repeated calls from initLocalKey and the
            // lazy paths keep the existing pair.
            if (keyStore != null && !keyStore.containsAlias(aliasKey)) {
                // Validity runs from one day before generation to one year after it.
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DAY_OF_YEAR, -1);
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 1);

                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(aliasKey)
                        .setSubject(new X500Principal("CN=ExampleVendor, O=ExampleVendor"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();

                KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE_TYPE);
                kpGenerator.initialize(spec);
                // The AndroidKeyStore provider stores the pair under the alias, so the returned
                // pair need not be kept.
                kpGenerator.generateKeyPair();
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalStateException | ProviderException ex){
            if(eventManager != null){
                eventManager.dispatchEvent(Events.KEYSTORE_NOT_INITIALIZED.event);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void generateKeyAPI23(String aliasKey){
        try {
            if (keyStore != null && !keyStore.containsAlias(aliasKey)) {
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DAY_OF_YEAR, -1);
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 1);

                // The allowed padding must match TRANSFORMATION_ALGORITHM, because the keystore
                // rejects cipher init with a padding the key was not authorised for.
                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                        aliasKey,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setCertificateSubject(new X500Principal("CN=ExampleVendor, O=ExampleVendor"))
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .build();

                KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE_TYPE);
                kpGenerator.initialize(spec);
                kpGenerator.generateKeyPair();
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalStateException | ProviderException ex){
            if(eventManager != null){
                eventManager.dispatchEvent(Events.KEYSTORE_NOT_INITIALIZED.event);
            }
        }
    }

    /**
     * Reads the IV under a fixed key from the preferences file named by Ambient; it is empty when
     * the key is absent.
     */
    private String getIvString() {
        SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return prefs.getString("nexi_local_iv", "");
    }

    /**
     * After deletion, the next keystore encrypt or decrypt creates a new pair, so values encrypted
     * before can no longer be decrypted.
     */
    public void deleteKey(){
        if(keyStore != null){
            try {
                keyStore.deleteEntry(keyAlias);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public String getPreferencesName() {
        return preferencesName;
    }

    public Key getWebKey() {
        return webKey;
    }

    /**
     * Creating the key up front is optional, since both keystore paths generate it on demand.
     */
    public void initLocalKey() {
        generateKey(keyAlias);
    }

    /**
     * Replaces any earlier web key with one that SecurityUtils derives from the given string.
     */
    public void initWebKey(String key) {
        webKey = SecurityUtils.generateKey(key);
    }

    public String localDecrypt(String encryptedData) {
        return decrypt(encryptedData);
    }

    public String localEncrypt(String decryptedData) {
        return encrypt(decryptedData);
    }

    public void setCompatibiltyEncryptionInterface(CompatibiltyEncryptionInterface compatibiltyEncryptionInterface) {
        this.compatibiltyEncryptionInterface = compatibiltyEncryptionInterface;
    }

    public void setEventManager(EventManager eventManager){
        this.eventManager = eventManager;
    }

    public void setUseKeystore(boolean useKeystore) {
        this.useKeystore = useKeystore;
    }

    public String webDecrypt(String data, byte[] byteArray) {
        return SecurityUtils.webDecrypt(data, webKey, byteArray);
    }

    public String webEncrypt(String data, byte[] byteArray) {
        return SecurityUtils.webEncrypt(data, webKey, byteArray);
    }
}
