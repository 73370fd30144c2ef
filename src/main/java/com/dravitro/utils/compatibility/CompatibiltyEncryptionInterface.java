/*
 * Declares string encryption with a caller-supplied iv, and decryption that takes only the
 * encrypted text.
 */
package com.dravitro.utils.compatibility;

public interface CompatibiltyEncryptionInterface {

    String localEncrypt(String cleartext, String iv);

    String localDecrypt(String encryptedtext);
}
