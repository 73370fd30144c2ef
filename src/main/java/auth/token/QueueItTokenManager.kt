package auth.token

import auth.QueueManager
import android.net.Uri
import it.galrivex.mobile.commonassets.util.StringUtils
import app.res.SecurePreferences
import javax.inject.Inject

/**
 * Manages the QueueIT token using encrypted shared preferences.
 * Implements the [QueueManager] interface.
 *
 * @property storage Instance of [SecurePreferences] for encrypted storage.
 * @property queryParamName The query parameter name for the token.
 * @property validityKey The key used to store token validity in shared preferences.
 * @property timestampKey The key used to store the token timestamp in shared preferences.
 */
class QueueItTokenManager @Inject constructor(
    encryptedSharedPreferencesManager: SecurePreferences
) : QueueManager {

    private val storage: SecurePreferences = encryptedSharedPreferencesManager

    private val queryParamName: String = "queueittoken"
    // For creating token validity
    private val validityKey: String = "x-queueittoken-validity"
    private val timestampKey: String = "queue-token-timestamp"

    /**
     * Captures and stores the QueueIT token from a given URL.
     *
     * @param url The URL containing the QueueIT token as a query parameter.
     */
    override fun captureTokenFromUrl(url: String) {
        // The substring test only pre-filters: the token is still read from the query parameter of
        // that name and can be null if it is not there.
        if (!StringUtils.isBlank(url) && url.contains(queryParamName)) {
            val token = Uri.parse(url).getQueryParameter(queryParamName)
            storage.putString(queryParamName, token)
            storage.putLong(timestampKey, System.currentTimeMillis())
            // Token without provided validity is valid for a long time.
            // When determining that it's expired, validity is automatically removed
            storage.putLong(validityKey, Long.MAX_VALUE)
        }
    }

    /**
     * Checks if a token is currently stored and valid.
     *
     * @return `true` if a token exists and is valid, `false` otherwise.
     */
    override fun hasToken(): Boolean {
        // This goes through getToken, so checking an expired token also clears its stored validity
        // and timestamp.
        return getToken() != null
    }

    /**
     * Refreshes the timestamp of the stored token using the x-queueittoken-refreshttl header.
     * The header's value is a boolean, and is considered truthy only if it equals "true", ignoring case.
     *
     * @param xQueueitTokenRefreshTtl The header value; when truthy a new timestamp is set for the stored token.
     */
    override fun refreshTimestamp(xQueueitTokenRefreshTtl: String?) {
        if ("true".equals(xQueueitTokenRefreshTtl, ignoreCase = true)) {
            storage.putLong(timestampKey, System.currentTimeMillis())
        }
    }

    /**
     * Set the validity for the stored token using the x-queueittoken-validity header.
     * This value determines the span of time starting from the token's timestamp, when the token is considered valid.
     * The value is expected to be in seconds.
     *
     * Please note that this method assumes that the token is already stored, any validity set before
     * a token is initialized is removed, while keeping that stored token valid for a long time.
     */
    override fun setValidity(value: String) {
        // The header is in seconds and is stored in milliseconds, e.g. "30" becomes 30000. A
        // non-numeric value is stored as Long.MAX_VALUE, meaning never expires.
        val validity = value.toLongOrNull()?.times(1000) ?: Long.MAX_VALUE
        val currentValidity = storage.getLong(validityKey, -1)

        // If no explicit validity is present in storage, initialize the token timestamp.
        // This ensures that if the validity was set before the first token was captured, the
        // initial timestamp is set.
        if (currentValidity == Long.MAX_VALUE || currentValidity == -1L) {
            storage.putLong(timestampKey, System.currentTimeMillis())
        }
        storage.putLong(validityKey, validity)
    }

    /**
     * Retrieves the stored token validity, which is kept in milliseconds.
     * @return the stored value in seconds, null if not present
     */
    override fun getValidityString(): String? {
        // A missing entry (-1) gives null, and 30000 gives "30". The never-expires value still
        // comes back as a very large number of seconds.
        val validity = storage.getLong(validityKey, -1)
        return if (validity > 0L)
            (validity / 1000).toString()
        else
            null
    }

    /**
     * Checks if a token validity is currently stored
     *
     * @return `true` if a token validity exists, `false` otherwise.
     * */
    override fun hasValidity(): Boolean {
        // returned validity is in millis, which will always be greater than seconds
        val validity = storage.getLong(validityKey, -1)
        // Long.MAX_VALUE is the never-expires value, so a token captured without a validity header
        // reports no validity.
        return validity > 0 && validity != Long.MAX_VALUE
    }

    /**
     * Checks if the stored token is valid.
     *
     * @return `true` if the token is valid, `false` otherwise.
     */
    fun isTokenValid(): Boolean {
        // A missing timestamp reads as 0. With a finite validity such as 30000, the expiry then
        // lands 30 seconds after the epoch, which is already past.
        val tokenTimestamp = storage.getLong(timestampKey, 0L)
        val tokenValidity = storage.getLong(validityKey, 0L)

        // Could be `null` if there's no queueit token retrieved
        // No need to check for its value
        val tokenExpirationTimestamp = storage.getString(queryParamName, null)

        // A validity of Long.MAX_VALUE means the token never expires.
        val calculatedTokenExpirationTimestamp = if (tokenValidity == Long.MAX_VALUE)
            Long.MAX_VALUE
        else
            tokenTimestamp + tokenValidity

        // A token is valid only when all three hold: it is present, it has not expired, and its
        // expiry is positive.
        return tokenExpirationTimestamp != null
                && calculatedTokenExpirationTimestamp >= System.currentTimeMillis()
                && calculatedTokenExpirationTimestamp > 0L
        }

    /**
     * Retrieves the stored token if it is valid.
     *
     * @return The stored QueueIT token, or `null` if no valid token is available.
     */
    override fun getToken(): String? {
        return if (isTokenValid()) {
            storage.getString(queryParamName, null)
        } else {
            // Removing the validity ensures that getValidityString returns null
            storage.remove(validityKey)
            storage.remove(timestampKey)
            null
        }
    }
}
