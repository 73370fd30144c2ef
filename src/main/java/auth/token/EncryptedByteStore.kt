package auth.token

import it.galrivex.mobile.commonassets.security.CredentialManager
import app.res.SecurePreferences
import java.nio.charset.Charset

/**
 * An encrypted general key-value store.
 * @param sharedPref an encrypted shared preference wrapper
 */

class EncryptedByteStore
    (
    private val sharedPref: SecurePreferences
) : CredentialManager {

    override fun load(credentialKey: String?): ByteArray? {
        val credentialValue = sharedPref.getString(credentialKey, null)
        // The key is read with a null default, so a missing entry loads as null rather than an
        // empty array.
        return credentialValue?.toByteArray(Charset.forName("UTF-8"))
    }

    override fun store(credentialKey: String?, byteArray: ByteArray?) {
        // The bytes are kept as a UTF-8 string, so load returns the same bytes only when the input
        // was valid UTF-8.
        val credentialValue = byteArray
            ?.toString(Charset.forName("UTF-8"))
        // A null value leaves the stored entry untouched
        if (credentialValue != null) {
            sharedPref.putString(credentialKey, credentialValue)
        }
    }

}
