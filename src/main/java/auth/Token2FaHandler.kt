package auth

/**
 * The two-factor token: taken from a URL's token2FA parameter and sent back as a header.
 */
interface Token2FaHandler {

    fun captureTokenFromUrl(url: String)

    fun hasToken(): Boolean

    fun getToken(): String?
}
