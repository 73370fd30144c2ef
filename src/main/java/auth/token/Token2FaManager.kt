/*
 * Keeps a two-factor token in encrypted preferences under the key token2FA. captureTokenFromUrl
 * reads that query parameter from a URL and stores it through saveToken, and getToken and hasToken
 * read it back.
 */
package auth.token

import auth.Token2FaHandler
import android.net.Uri
import it.galrivex.mobile.commonassets.util.StringUtils
import app.res.SecurePreferences
import javax.inject.Inject

class Token2FaManager @Inject constructor(
    encryptedSharedPreferencesManager: SecurePreferences
) : Token2FaHandler {

    private val storage: SecurePreferences = encryptedSharedPreferencesManager

    private val tokenParamName: String = "token2FA"

    override fun captureTokenFromUrl(url: String) {
        // The substring test is only a quick filter; the stored value comes from parsing the
        // query, so if token2FA appears but not as a parameter, null is passed to saveToken.
        if (!StringUtils.isBlank(url) && url.contains(tokenParamName)) {
            val token = Uri.parse(url).getQueryParameter(tokenParamName)
            saveToken(token)
        }
    }

    override fun hasToken(): Boolean {
        return getToken() != null
    }

    fun saveToken(token: String?) {
        storage.putString(tokenParamName, token)
    }

    /**
     * No expiry is checked, so a stored token stays available until it is overwritten.
     */
    override fun getToken(): String? {
        val token = storage.getString(tokenParamName, null)
        return token
    }
}
