/*
 * Static helpers for Base64 text conversion, AES key construction and derivation, salt and IV
 * generation, and string encryption in two AES modes. Local encryption uses CBC with PKCS7 padding
 * and an IV passed as Base64 text; web encryption uses CTR without padding and a raw IV byte
 * array. Keys come from hex, from raw bytes, or from password-based derivation with the BC
 * provider; generateSupportEncryptionKey builds the salt from the key base itself. Many failures
 * are caught and returned as empty strings or null keys rather than thrown, so callers have to
 * check results.
 */
package com.dravitro.utils.compatibility;

import android.util.Base64;

import android.util.Log;
import com.dravitro.utils.various.Utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    private static final String KEY_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String KEY_DERIVATION_ALGORITHM_BACKUP = "PBEWITHSHA256AND256BITAES-CBC-BC";
    private static final String LOCAL_ENCRYPTION_ALGORITHM = "AES/CBC/PKCS7Padding";
    private static final String WEB_ENCRYPTION_ALGORITHM = "AES/CTR/NoPadding";
    public static final String NEXI_LOCAL_IV_KEY = "nexi_local_iv";
    public static final String NEXI_WEB_IV_KEY = "nexi_web_iv";
    /**
     * 16 bytes is the AES block size, which both CBC and CTR require for the IV.
     */
    public static final int IV_SIZE = 16;
    private static final String SECURE_RANDOM_INSTANCE = "SHA1PRNG";
    private static final String SECURITY_PROVIDER = "BC";

    /**
     * Length in bits: 128 bits give a 16-byte key, the same size generateKey(String) cuts out.
     */
    private static final int BPE_KEY_LENGTH = 128;
    private static final int KEY_LENGTH = 16;
    private static final int SALT_SIZE = 16;


    /**
     * Shared by every call, which is why localDecrypt is synchronized: init and doFinal on one
     * Cipher must not interleave between threads.
     */
    private static Cipher cipherLocalDecrypt;

    /**
     * Wraps content between two random ints written as decimal text, for example "abc" becoming
     * "-57abc902"; if SHA1PRNG is unavailable the fallbacks give "321abc123".
     */
    public static String addRandomContent(String content) {
        int left = 321;
        int right = 123;

        try {
            left = SecureRandom.getInstance(SECURE_RANDOM_INSTANCE).nextInt();
            right = SecureRandom.getInstance(SECURE_RANDOM_INSTANCE).nextInt();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return left + content + right;
    }

    public static String decodeBase64(String base64String) {
        byte[] data = Base64.decode(base64String, Base64.NO_WRAP);
        // Decodes with the platform default charset; encodeBase64 uses UTF-8, and because
        // Android's default is UTF-8 the two round-trip.
        return new String(data);
    }

    public static String encodeBase64(String value) {
       return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static Key generateKey(String hexa) {

        // Only the first 16 bytes (32 hex chars) are used: 64 hex chars give 32 bytes, of which 16
        // are kept. Shorter input makes arraycopy throw, and null is returned.
        byte[] keyBytes = Utils.hexStringToByteArray(hexa);
        byte[] left = new byte[KEY_LENGTH];

        try {
            System.arraycopy(keyBytes, 0, left, 0, KEY_LENGTH);
            return new SecretKeySpec(left, LOCAL_ENCRYPTION_ALGORITHM);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    public static Key generateKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, LOCAL_ENCRYPTION_ALGORITHM);
    }

    public static Key generatePbeKey(String keyBase, byte[] salt) {

        Key generatedKey = null;

        SecretKeyFactory secretKeyFactory = null;
        try {
            // NoSuchAlgorithmException on the primary algorithm falls back to the backup one, but
            // NoSuchProviderException leaves the factory null, so the method returns null.
            secretKeyFactory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM, SECURITY_PROVIDER);
        } catch (NoSuchAlgorithmException e) {
            try {
                secretKeyFactory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM_BACKUP, SECURITY_PROVIDER);
            } catch (NoSuchAlgorithmException | NoSuchProviderException e1) {
                e1.printStackTrace();
            }
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        if (secretKeyFactory != null) {
            try {
                // 1000 iterations and a 128-bit output.
                PBEKeySpec pbeKeySpec = new PBEKeySpec(keyBase.toCharArray(), salt, 1000, BPE_KEY_LENGTH);
                generatedKey = secretKeyFactory.generateSecret(pbeKeySpec);
                // Wipes the password copy held by the spec once derivation is done.
                pbeKeySpec.clearPassword();
                // Re-wraps the derived bytes so the key carries the cipher algorithm name instead
                // of the derivation algorithm's name.
                generatedKey = new SecretKeySpec(generatedKey.getEncoded(), LOCAL_ENCRYPTION_ALGORITHM);
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        return generatedKey;
    }

    /**
     * Generate a random salt
     * @return the generated salt
     */
    public static byte[] generateRandomSalt() {
        byte[] r = new byte[SALT_SIZE];
        try {
            SecureRandom.getInstance(SECURE_RANDOM_INSTANCE).nextBytes(r);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * The salt is deterministic: the first 16 UTF-8 bytes of keyBase, padded with its first byte
     * when it is shorter. For example, "abc" gives a, b, c and then thirteen a's. An empty string
     * throws at sourceBytes[0].
     */
    private static byte[] generateSalt(String keyBase) {
        if (keyBase == null) {
            throw new IllegalArgumentException("NULL_SOURCE");
        }
        byte[] salt = new byte[SALT_SIZE];
        byte[] sourceBytes = keyBase.getBytes(StandardCharsets.UTF_8);

        for (int i = 0; i < SALT_SIZE; i ++) {
            if (i < sourceBytes.length) {
                salt[i] = sourceBytes[i];
            } else {
                salt[i] = sourceBytes[0];
            }
        }

        return salt;
    }

    /**
     * Uses a default SecureRandom instead of the SHA1PRNG instance used elsewhere.
     */
    public static byte[] generateSecureIv() {
        SecureRandom secRandom = new SecureRandom();
        byte[] iv = new byte[IV_SIZE];
        secRandom.nextBytes(iv);
        return iv;
    }

    public static Key generateSupportEncryptionKey(String keyBase) {
        if (keyBase == null) {
            throw new IllegalArgumentException("NULL_KEY_BASE");
        }
        // The salt comes from keyBase, so the same keyBase always gives the same key.
        return generatePbeKey(keyBase, generateSalt(keyBase));
    }


    public static synchronized String localDecrypt(String encrypted, Key key, String initVector) {
        // A null key returns "" without touching the cipher. Caught failures also return "", so an
        // empty result cannot be told apart from empty plaintext.
        if (key == null) {
            return "";
        }
        String result = "";
        try {
            // Created on the first call; every call then re-initializes it with the new key and
            // IV, which discards earlier state.
            if (cipherLocalDecrypt == null) {
                cipherLocalDecrypt = Cipher.getInstance(LOCAL_ENCRYPTION_ALGORITHM);
            }

            byte[] iv = Base64.decode(initVector, Base64.NO_WRAP);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipherLocalDecrypt.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);

            // DEFAULT decoding accepts the line breaks that localEncrypt's DEFAULT encoding
            // inserts, while the IV is expected without wrapping.
            byte[] original = cipherLocalDecrypt.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

            result = new String(original);

        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | NoSuchPaddingException e) {
            Log.e(SecurityUtils.class.getSimpleName(), e.getMessage());
        }
        return result;
    }

    public static String localEncrypt(String cleartext, Key key, String initVector) {
        // Null cleartext returns "" before the key is checked.
        if (cleartext == null) {
            return "";
        }
        return localEncrypt(cleartext.getBytes(StandardCharsets.UTF_8), key, initVector);
    }

    public static String localEncrypt(byte[] cleartextBytes, Key key, String initVector) {
        if (key == null) {
            return "";
        }
        String encrypted = "";
        try {

            // A new Cipher is made on each call, so unlike localDecrypt this method shares no
            // cipher state between threads.
            Cipher cipher = Cipher.getInstance(LOCAL_ENCRYPTION_ALGORITHM);
            byte[] iv = Base64.decode(initVector, Base64.NO_WRAP);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            // DEFAULT encoding wraps lines every 76 characters and adds a trailing newline;
            // localDecrypt decodes with DEFAULT to accept this.
            encrypted = Base64.encodeToString(cipher.doFinal(cleartextBytes), Base64.DEFAULT);

        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * In CTR mode without padding the ciphertext is the same length as the plaintext; the IV is
     * raw bytes, 16 of them.
     */
    public static String webDecrypt(String encrypted, Key key, byte[] initVector) {
        if (key == null) {
            return "";
        }
        try {

            IvParameterSpec ivParameterSpec = new IvParameterSpec(initVector);

            Cipher cipher = Cipher.getInstance(WEB_ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);

            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));

            // Decodes with the default charset, while webEncrypt encodes with UTF-8.
            return new String(original);

        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String webEncrypt(String cleartext, Key key, byte[] initVector) {
        if (key == null) {
            return "";
        }
        try {

            Cipher cipher = Cipher.getInstance(WEB_ENCRYPTION_ALGORITHM);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(initVector);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            // NO_WRAP output matches the NO_WRAP decode in webDecrypt.
            return Base64.encodeToString(cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }

        return "";
    }
}
