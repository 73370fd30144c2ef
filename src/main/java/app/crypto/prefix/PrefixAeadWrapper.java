/*
 * Wraps a set of authenticated ciphers as one authenticated cipher that puts a key identifier in
 * front of its output and uses the leading bytes of its input to pick keys. register places one
 * wrapper in the CipherRegistry, and wrap turns a CipherSet into a PrefixedPrimitive over that
 * set. Encryption always uses the set's primary entry. Decryption tries the entries whose
 * identifier matches the leading bytes, then every unprefixed entry, and fails only when all of
 * them fail.
 */
package app.crypto.prefix;

import bytes.ByteArrays;

import cipher.AuthenticatedCipher;
import cipher.CipherRegistry;
import cipher.CipherSet;
import cipher.CipherWrapper;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * AEAD prefix wrapper
 */
public class PrefixAeadWrapper implements CipherWrapper {
    public static final Logger LOGGER = Logger.getLogger(PrefixAeadWrapper.class.getName());

    public static Logger logger() {
        return LOGGER;
    }

    /**
     * Registers this wrapper
     */
    public static void register() throws GeneralSecurityException {
        CipherRegistry.registerWrapper(new PrefixAeadWrapper());
    }

    @Override
    public Class<AuthenticatedCipher> getPrimitiveClass() {
        return AuthenticatedCipher.class;
    }

    @Override
    public Class<AuthenticatedCipher> getInputPrimitiveClass() {
        return AuthenticatedCipher.class;
    }

    @Override
    public AuthenticatedCipher wrap(CipherSet primitives) {
        // Each call returns a new PrefixedPrimitive that keeps a reference to the given set.
        return new PrefixedPrimitive(primitives);
    }

    public static class PrefixedPrimitive implements AuthenticatedCipher {
        public CipherSet primitiveSet;

        public PrefixedPrimitive(CipherSet primitives) {
            this.primitiveSet = primitives;
        }

        @Override
        public byte[] encrypt(byte[] pt, byte[] aad) throws GeneralSecurityException {
            // Output is the primary entry's identifier followed by its ciphertext, so decrypt can
            // read the identifier back from the front.
            return ByteArrays.concat(primitiveSet.getPrimary().getIdentifier(), ((AuthenticatedCipher) primitiveSet.getPrimary().getPrimitive()).encrypt(pt, aad));
        }

        @Override
        public byte[] decrypt(byte[] bytes, byte[] aad) throws GeneralSecurityException {
            // Only input longer than five bytes is split into prefix and ciphertext; input of five
            // bytes or fewer goes straight to the unprefixed keys.
            if (bytes.length > 5) {
                byte[] prefix = Arrays.copyOfRange(bytes, 0, 5);
                byte[] ciphertext = Arrays.copyOfRange(bytes, 5, bytes.length);
                for (CipherSet.Entry entry : (List<CipherSet.Entry>) primitiveSet.getEntriesForPrefix(prefix)) {
                    try {
                        // The first matching entry that decrypts gives the result; a failure is
                        // logged and the loop moves on to the next entry.
                        return ((AuthenticatedCipher) entry.getPrimitive()).decrypt(ciphertext, aad);
                    } catch (GeneralSecurityException e) {
                        PrefixAeadWrapper.logger().info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                        // Try next entry.
                    }
                }
            }
            // Now try all the keys without prefix.
            for (CipherSet.Entry entry : (List<CipherSet.Entry>) primitiveSet.getUnprefixedEntries()) {
                try {
                    // Unprefixed keys are given the whole input, including its first five bytes.
                    return ((AuthenticatedCipher) entry.getPrimitive()).decrypt(bytes, aad);
                } catch (GeneralSecurityException e) {
                    // Ignore. Try next entry.
                }
            }
            // nothing works.
            throw new GeneralSecurityException("decryption failed");
        }
    }
}
