package net.idik.lib.cipher.so;

/**
 * Stand-in for cipher.so's CipherClient (its native library, which holds the app's hidden values,
 * is not part of this build). It decodes nothing: every hidden value is empty, so what the app
 * derives from one (its preferences' password and salt) rests on the rest of the input alone.
 */
public final class CipherClient {

    private CipherClient() {
    }

    public static String sharedPassword() {
        return "";
    }

    public static String sharedSalt() {
        return "";
    }
}
