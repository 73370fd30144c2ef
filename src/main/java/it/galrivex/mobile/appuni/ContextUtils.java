package it.galrivex.mobile.appuni;

import it.galrivex.mobile.commonassets.security.CredentialManager;

import java.security.GeneralSecurityException;

import timber.log.Timber;

/**
 * What generation A's screens ask of the signed-in user's stored credentials.
 */
public final class ContextUtils {

    private static final String USER_TOKEN_KEY = "X-User-Token";

    private ContextUtils() {
    }

    /**
     * Reads the user token again as a screen comes back; a token that can no longer be read (its
     * key changed) is dropped, so that the next requests go out signed out rather than with it.
     */
    public static void refreshCredentials(CredentialManager credentialManager) {
        try {
            credentialManager.load(USER_TOKEN_KEY);
        } catch (GeneralSecurityException e) {
            Timber.w(e, "Stored user token unreadable: dropped");
            try {
                credentialManager.store(USER_TOKEN_KEY, new byte[0]);
            } catch (GeneralSecurityException ignored) {
                // nothing else can be done with a store that cannot write
            }
        }
    }

    /** Whether the user lets the app show notifications. */
    public static boolean areNotificationsEnabled(android.content.Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether a user token is stored and readable, that is, whether the user is signed in. */
    public static boolean hasCredentials(CredentialManager credentialManager) {
        try {
            byte[] token = credentialManager.load(USER_TOKEN_KEY);
            return token != null && token.length > 0;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
