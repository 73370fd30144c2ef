/*
 * Wraps two AES/ECB/PKCS5Padding ciphers, one for each direction, built once in the constructor
 * from the same fixed 16-byte key and reused by every call.
 */
package com.dravitro.wallet.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DummyCipher {

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public DummyCipher(){
        SecretKeySpec key;
        try {
            // 128-bit AES key
            key = new SecretKeySpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, "AES");

            // Separate instances keep encrypt and decrypt state apart. ECB takes no IV, so init
            // needs only the key.
            encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);

        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            System.out.println("DummyCipher inizializzato in modo errato!");
            e.printStackTrace();
        }
    }

    public byte[] decrypt(byte[] clearText){
        try {
            // doFinal handles the whole array at once and resets the cipher for the next call.
            // Padding and block-size errors are rethrown unchecked.
            return decryptCipher.doFinal(clearText);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] encrypt(byte[] clearText){
        try {
            return encryptCipher.doFinal(clearText);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new RuntimeException(e);
        }
    }

}
