package auth

/**
 * The waiting-room (Queue-it) token: taken from a redirect URL, sent back as a header while it is
 * valid, its validity set and renewed by the server's headers.
 */
interface QueueManager {

    fun captureTokenFromUrl(url: String)

    fun hasToken(): Boolean

    fun getToken(): String?

    fun refreshTimestamp(xQueueitTokenRefreshTtl: String?)

    fun setValidity(value: String)

    fun getValidityString(): String?

    fun hasValidity(): Boolean
}
