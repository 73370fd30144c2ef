/*
 * Groups stateless checks about the device and the current user session. These cover the Android
 * id, debug or internal builds, emulator detection, whether a non-guest user token is stored, and
 * notification permission.
 */
package device

import it.galrivex.mobile.commonassets.security.CredentialManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.regex.Pattern
import logging.Logger2

object DeviceUtils {

    private val guestPattern = Pattern.compile("^guest.*", Pattern.CASE_INSENSITIVE)

    /**
     * The device's Android id, which stays the same for this app on this device.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        // Falls back to an empty string when the setting lookup returns null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun isDebugOrInternal(appBuildConfig: AppBuildConfig) : Boolean {
        // Build type must equal "internal" exactly, with the same case.
        return appBuildConfig.isDebug || appBuildConfig.buildType() == "internal"
    }

    fun isEmulator(): Boolean {
        // Returns true if any single heuristic matches. Because && binds tighter than ||, BRAND
        // and DEVICE must both start with "generic" for that pair to count.
        return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT
            || Build.PRODUCT.contains("sdk_gphone")
            || Build.HARDWARE.contains("goldfish")
            || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Returns true only when a stored token decodes and does not start with "guest" in any case.
     * For example, "Guest42" gives false and "user42" gives true. A missing token or a decryption
     * failure also gives false.
     */
    fun isNotGuestToken(credentialsManager: CredentialManager) : Boolean {
        try {
            credentialsManager.load("X-User-Token")?.let {
                val token = String(it, Charset.forName("UTF-8"))
                return !guestPattern.matcher(token).matches()
            }
        } catch (e: GeneralSecurityException) {
            Logger2.error(e, "Cannot decrypt user token")
        } catch (e: UnsupportedEncodingException) {
            Logger2.error(e, "Cannot decrypt user token")
        }

        return false
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

}
